/*
 * Client-to-server message that names which hand holds the card being edited and gives the card's
 * new settings as an encoded string.
 */
package com.zallatec.filtercards.neoforge;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;

public record CardEditPayload(InteractionHand hand, String encodedData) implements CustomPacketPayload {
    public static final Type<CardEditPayload> TYPE = new Type<>(Identifier.fromNamespaceAndPath("filtercards", "edit_card"));
    /**
     * The hand is written as an enum ordinal. The string is limited to 32767 characters both when
     * written and when read.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, CardEditPayload> CODEC = StreamCodec.of(
            (buffer, payload) -> { buffer.writeEnum(payload.hand); buffer.writeUtf(payload.encodedData, 32767); },
            buffer -> new CardEditPayload(buffer.readEnum(InteractionHand.class), buffer.readUtf(32767)));
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
