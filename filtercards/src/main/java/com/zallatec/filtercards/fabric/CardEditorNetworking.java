/*
 * Sends an edited filter card from the client on FilterCardsFabric.EDIT_PACKET. It writes the
 * hand's enum ordinal first, then the encoded card string capped at Short.MAX_VALUE characters.
 * The receiver must read the two values in that order.
 */
package com.zallatec.filtercards.fabric;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_1268;
import net.minecraft.class_2540;

public final class CardEditorNetworking {
    private CardEditorNetworking() {
    }

    public static void send(class_1268 hand, String encoded) {
        class_2540 buffer = PacketByteBufs.create();
        buffer.method_10804(hand.ordinal());
        buffer.method_10788(encoded, Short.MAX_VALUE);
        ClientPlayNetworking.send(FilterCardsFabric.EDIT_PACKET, buffer);
    }
}
