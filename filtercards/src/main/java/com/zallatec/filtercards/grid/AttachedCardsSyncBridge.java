/*
 * Keeps one replaceable callback that sends attached cards to a server player. Until setSender
 * installs a real one, send goes to a lambda that does nothing.
 */
package com.zallatec.filtercards.grid;

import java.util.List;
import java.util.function.BiConsumer;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public final class AttachedCardsSyncBridge {
    private static BiConsumer<ServerPlayer, List<ItemStack>> sender = (player, cards) -> {};

    private AttachedCardsSyncBridge() {
    }

    public static void setSender(final BiConsumer<ServerPlayer, List<ItemStack>> packetSender) {
        // The last caller wins, because setting replaces any earlier sender.
        sender = packetSender;
    }

    public static void send(final ServerPlayer player, final List<ItemStack> cards) {
        sender.accept(player, cards);
    }
}
