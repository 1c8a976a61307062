/*
 * Sends one player the given attached filter cards as an AttachedCardsSyncPayload, which copies
 * each card and caps the list.
 */
package com.zallatec.filtercards.neoforge;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

public final class AttachedCardsSync {
    private AttachedCardsSync() {}
    public static void send(ServerPlayer player, List<ItemStack> cards) {
        PacketDistributor.sendToPlayer(player, new AttachedCardsSyncPayload(cards));
    }
}
