/*
 * Carries card edits from the client editor to the server. send wraps the hand and the encoded
 * card data in an EditCardPacket. The registered server handler decodes the data and writes it
 * onto the stack in that hand, but only if that stack is still a filter card.
 */
package com.zallatec.filtercards.neoforge;

import com.zallatec.filtercards.core.FilterCardCodec;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlerEvent;

public final class FilterCardNetwork {
    /**
     * The same id names the payload at registration and in every packet's id().
     */
    private static final ResourceLocation ID = new ResourceLocation(FilterCardsNeoForge.MOD_ID, "edit_card");

    private FilterCardNetwork() {
    }

    public static void register(RegisterPayloadHandlerEvent event) {
        event.registrar(FilterCardsNeoForge.MOD_ID).play(ID, EditCardPacket::new, handler -> handler
                .server((payload, context) -> context.workHandler().submitAsync(() -> {
                    ServerPlayer player = (ServerPlayer) context.player().orElse(null);
                    if (player == null) {
                        return;
                    }
                    ItemStack held = player.getItemInHand(payload.hand);
                    // If the player switched what that hand holds before the packet arrived, the
                    // edit is dropped.
                    if (held.is(FilterCardsNeoForge.FILTER_CARD.get())) {
                        FilterCardItem.write(held, FilterCardCodec.decode(payload.encodedData));
                    }
                })));
    }

    public static void send(InteractionHand hand, String encoded) {
        PacketDistributor.SERVER.noArg().send(new EditCardPacket(hand, encoded));
    }

    public record EditCardPacket(InteractionHand hand, String encodedData) implements CustomPacketPayload {
        public EditCardPacket(FriendlyByteBuf buffer) {
            // Must read the fields in the order write puts them, enum then string, with the same
            // Short.MAX_VALUE length limit.
            this(buffer.readEnum(InteractionHand.class), buffer.readUtf(Short.MAX_VALUE));
        }

        @Override
        public void write(FriendlyByteBuf buffer) {
            buffer.writeEnum(hand);
            buffer.writeUtf(encodedData, Short.MAX_VALUE);
        }

        @Override
        public ResourceLocation id() {
            return ID;
        }
    }
}
