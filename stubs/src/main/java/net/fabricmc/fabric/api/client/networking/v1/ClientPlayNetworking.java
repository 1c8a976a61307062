// Host stand-in (Fabric API): only what the mod and its tests call.
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** The client's side of play payloads; receivers run on the network side. */
public final class ClientPlayNetworking {
    private ClientPlayNetworking() {
    }

    public static <T extends CustomPacketPayload> void registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
        PayloadTypeRegistry.requireRegistered(Connection.Direction.TO_CLIENT, type);
        Connection.registerReceiver(Connection.Direction.TO_CLIENT, type, (payload, player) -> handler.receive(payload, Minecraft::getInstance));
    }

    public static void send(CustomPacketPayload payload) {
        Connection.sendToServer(payload);
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    public interface Context {
        Minecraft client();
    }
}
