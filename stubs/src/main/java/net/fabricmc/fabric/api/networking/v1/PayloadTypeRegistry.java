// Host stand-in (Fabric API): only what the mod and its tests call.
package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.network.Connection;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** The codecs of the play payloads of one direction; a payload is sent only once registered. */
public final class PayloadTypeRegistry {
    /**
     * Fabric API's registry has no public method like requireRegistered below, and its register
     * returns the type with its codec, while this one returns nothing.
     */
    private static final PayloadTypeRegistry SERVERBOUND = new PayloadTypeRegistry(Connection.Direction.TO_SERVER);
    private static final PayloadTypeRegistry CLIENTBOUND = new PayloadTypeRegistry(Connection.Direction.TO_CLIENT);

    private final Connection.Direction direction;

    private PayloadTypeRegistry(Connection.Direction direction) {
        this.direction = direction;
    }

    public static PayloadTypeRegistry serverboundPlay() {
        return SERVERBOUND;
    }

    public static PayloadTypeRegistry clientboundPlay() {
        return CLIENTBOUND;
    }

    public <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec) {
        Connection.registerCodec(direction, type, codec);
    }

    public static void requireRegistered(Connection.Direction direction, CustomPacketPayload.Type<?> type) {
        if (!Connection.codecs(direction).containsKey(type.id())) {
            throw new IllegalArgumentException("Payload type " + type.id() + " is not registered " + direction);
        }
    }
}
