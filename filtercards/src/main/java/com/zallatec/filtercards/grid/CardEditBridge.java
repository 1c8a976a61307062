package com.zallatec.filtercards.grid;

import java.util.function.Consumer;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * Carries the card editor's edits to the server through the sender the loader installs, so the
 * editor does not depend on either loader's networking.
 */
public final class CardEditBridge {
    /**
     * Defaults to a no-op, so nothing is sent until a loader installs its client sender.
     */
    private static Consumer<CustomPacketPayload> sender = payload -> {};

    private CardEditBridge() {
    }

    public static void setSender(final Consumer<CustomPacketPayload> packetSender) {
        sender = packetSender;
    }

    public static void send(final CustomPacketPayload payload) {
        sender.accept(payload);
    }
}
