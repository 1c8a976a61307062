// Host stand-in (Fabric API): only what the mod and its tests call.
package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.network.Connection;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** The server's side of play payloads; receivers run on the network side. */
public final class ServerPlayNetworking {
    private ServerPlayNetworking() {
    }

    /**
     * Returns nothing here, unlike Fabric API, whose version returns false when the type already
     * has a global receiver.
     */
    public static <T extends CustomPacketPayload> void registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
        PayloadTypeRegistry.requireRegistered(Connection.Direction.TO_SERVER, type);
        Connection.registerReceiver(Connection.Direction.TO_SERVER, type, (payload, player) -> {
            ServerPlayer serverPlayer = (ServerPlayer) player;
            handler.receive(payload, new Context() {
                @Override
                public MinecraftServer server() {
                    return serverPlayer.level().getServer();
                }

                @Override
                public ServerPlayer player() {
                    return serverPlayer;
                }
            });
        });
    }

    public static void send(ServerPlayer player, CustomPacketPayload payload) {
        Connection.sendToClient(player, payload);
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    /**
     * Lacks the response sender that Fabric API's context also gives the handler.
     */
    public interface Context {
        MinecraftServer server();

        ServerPlayer player();
    }
}
