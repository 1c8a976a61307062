/*
 * Carries the server's list of attached filter cards to the client. The codec writes a count and
 * then each stack. On the client, applyClient replaces the list held by AttachedFilterCardsClient,
 * which the grid selector reads.
 */
package com.zallatec.filtercards.neoforge;

import com.zallatec.filtercards.grid.AttachedFilterCardsClient;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

public record AttachedCardsSyncPayload(List<ItemStack> cards) implements CustomPacketPayload {
    public static final Type<AttachedCardsSyncPayload> TYPE = new Type<>(Identifier.fromNamespaceAndPath("filtercards", "attached_cards"));
    public static final StreamCodec<RegistryFriendlyByteBuf, AttachedCardsSyncPayload> CODEC = StreamCodec.of((buffer, payload) -> {
        buffer.writeVarInt(payload.cards.size());
        for (ItemStack card : payload.cards) ItemStack.STREAM_CODEC.encode(buffer, card);
    }, buffer -> {
        // Decodes at most 128 stacks whatever count was sent, which bounds the list allocation.
        // This matches the constructor's cap.
        int size = Math.min(buffer.readVarInt(), 128);
        List<ItemStack> cards = new ArrayList<>(size);
        for (int i = 0; i < size; i++) cards.add(ItemStack.STREAM_CODEC.decode(buffer));
        return new AttachedCardsSyncPayload(cards);
    });
    /**
     * Keeps at most the first 128 cards, copies each one and stores an unmodifiable list, so later
     * changes to the sender's stacks do not alter the payload.
     */
    public AttachedCardsSyncPayload { cards = cards.stream().limit(128).map(ItemStack::copy).toList(); }
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
    public void applyClient() { AttachedFilterCardsClient.set(cards); }
}
