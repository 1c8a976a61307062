// Host stand-in (Minecraft 26.1): the loopback connection of a single-player game, joining this
// client to the one player on the local server. Payloads cross it as bytes, through the codec
// registered for their type, and reach the receiver registered on the other side.
package net.minecraft.network;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public final class Connection {
    /** Which way a payload travels. */
    public enum Direction { TO_SERVER, TO_CLIENT }

    private static final Map<Direction, Map<Identifier, StreamCodec<? super RegistryFriendlyByteBuf, ?>>> CODECS = new HashMap<>();
    private static final Map<Direction, Map<Identifier, BiConsumer<Object, Player>>> RECEIVERS = new HashMap<>();
    private static ServerPlayer serverPlayer;

    private Connection() {
    }

    /** Joins the client to this player of the local server. */
    public static void join(ServerPlayer player) {
        serverPlayer = player;
    }

    public static ServerPlayer serverPlayer() {
        return serverPlayer;
    }

    public static <T extends CustomPacketPayload> void registerCodec(Direction direction, CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec) {
        if (CODECS.computeIfAbsent(direction, d -> new HashMap<>()).putIfAbsent(type.id(), codec) != null) {
            throw new IllegalArgumentException("Payload type registered twice: " + type.id());
        }
    }

    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> void registerReceiver(Direction direction, CustomPacketPayload.Type<T> type, BiConsumer<T, Player> receiver) {
        RECEIVERS.computeIfAbsent(direction, d -> new HashMap<>()).put(type.id(), (BiConsumer<Object, Player>) (BiConsumer<?, Player>) receiver);
    }

    public static Map<Identifier, StreamCodec<? super RegistryFriendlyByteBuf, ?>> codecs(Direction direction) {
        return CODECS.getOrDefault(direction, Map.of());
    }

    public static Map<Identifier, BiConsumer<Object, Player>> receivers(Direction direction) {
        return RECEIVERS.getOrDefault(direction, Map.of());
    }

    public static void sendToServer(CustomPacketPayload payload) {
        deliver(Direction.TO_SERVER, payload, serverPlayer);
    }

    public static void sendToClient(ServerPlayer player, CustomPacketPayload payload) {
        if (player == serverPlayer) {
            deliver(Direction.TO_CLIENT, payload, Minecraft.getInstance().player);
        }
    }

    /** Encodes, decodes and hands the copy to the other side's receiver; with none, it is dropped. */
    @SuppressWarnings("unchecked")
    private static void deliver(Direction direction, CustomPacketPayload payload, Player receiverPlayer) {
        StreamCodec<RegistryFriendlyByteBuf, Object> codec = (StreamCodec<RegistryFriendlyByteBuf, Object>) codecs(direction).get(payload.type().id());
        if (codec == null) {
            throw new IllegalStateException("Unregistered payload type " + payload.type().id() + " sent " + direction);
        }
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
        codec.encode(buffer, payload);
        Object received = codec.decode(buffer);
        if (buffer.isReadable()) {
            throw new IllegalStateException("Payload " + payload.type().id() + " left bytes unread");
        }
        BiConsumer<Object, Player> receiver = receivers(direction).get(payload.type().id());
        if (receiver != null) {
            receiver.accept(received, receiverPlayer);
        }
    }
}
