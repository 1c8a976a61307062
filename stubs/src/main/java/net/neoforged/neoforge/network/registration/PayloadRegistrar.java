// Host stand-in (NeoForge): only what the mod and its tests call.
package net.neoforged.neoforge.network.registration;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import net.minecraft.client.Minecraft;
import net.minecraft.network.Connection;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/** Registers a mod's play payloads, each with its codec and its receiving side's handler. */
public final class PayloadRegistrar {
    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        return register(Connection.Direction.TO_SERVER, type, codec, handler);
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        return register(Connection.Direction.TO_CLIENT, type, codec, handler);
    }

    private <T extends CustomPacketPayload> PayloadRegistrar register(Connection.Direction direction, CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        Connection.registerCodec(direction, type, codec);
        Connection.registerReceiver(direction, type, (payload, player) -> handler.handle(payload, new Context(player)));
        return this;
    }

    /**
     * NeoForge's IPayloadContext also offers reply, connection and disconnect; this context
     * carries only the receiving player and its main-thread queue.
     */
    private record Context(Player player) implements IPayloadContext {
        @Override
        public CompletableFuture<Void> enqueueWork(Runnable task) {
            Executor mainThread = player instanceof ServerPlayer serverPlayer ? serverPlayer.level().getServer() : Minecraft.getInstance();
            return CompletableFuture.runAsync(task, mainThread);
        }
    }
}
