/*
 * Carries editor changes from client to server over the channel filtercards:main. send wraps a
 * hand and an encoded card string in a CardEditPacket, and the server handler decodes it into the
 * filter card held in that hand; send relies on register having added packet id 0.
 */
package com.zallatec.filtercards.forge;

import com.zallatec.filtercards.core.FilterCardCodec;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public final class FilterCardNetwork {
    private static final String PROTOCOL = "1";
    /**
     * Both sides accept only protocol "1", so a peer with any other value is refused.
     */
    private static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("filtercards", "main"), () -> PROTOCOL,
            version -> PROTOCOL.equals(version), version -> PROTOCOL.equals(version));

    private FilterCardNetwork() {
    }

    static void register() {
        CHANNEL.messageBuilder(CardEditPacket.class, 0, NetworkDirection.PLAY_TO_SERVER)
                .encoder((packet, buffer) -> {
                    buffer.m_130068_(packet.hand());
                    // The string is capped at Short.MAX_VALUE (32767) characters when written and
                    // when read, and the decoder reads hand then string in this order.
                    buffer.m_130072_(packet.encodedData(), Short.MAX_VALUE);
                })
                .decoder(buffer -> new CardEditPacket(buffer.m_130066_(InteractionHand.class),
                        buffer.m_130136_(Short.MAX_VALUE)))
                .consumerMainThread((packet, context) -> {
                    NetworkEvent.Context ctx = context.get();
                    ServerPlayer player = ctx.getSender();
                    if (player != null) {
                        ItemStack held = player.m_21120_(packet.hand());
                        // Writes only if the sender still holds a filter card in that hand;
                        // otherwise the packet changes nothing but is still marked handled.
                        if (held.m_150930_(FilterCardsForge.FILTER_CARD.get())) {
                            FilterCardItem.write(held, FilterCardCodec.decode(packet.encodedData()));
                        }
                    }
                    ctx.setPacketHandled(true);
                })
                .add();
    }

    static void send(InteractionHand hand, String encoded) {
        CHANNEL.sendToServer(new CardEditPacket(hand, encoded));
    }

    record CardEditPacket(InteractionHand hand, String encodedData) {
    }
}
