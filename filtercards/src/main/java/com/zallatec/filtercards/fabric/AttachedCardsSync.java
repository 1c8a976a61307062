/*
 * Pushes a player's attached filter cards to that player's client by wrapping the card stacks in
 * an AttachedCardsSyncPayload and sending it through Fabric's server play networking.
 */
package com.zallatec.filtercards.fabric;

import com.zallatec.filtercards.neoforge.AttachedCardsSyncPayload;

import java.util.List;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public final class AttachedCardsSync {
    private AttachedCardsSync() {}
    public static void send(ServerPlayer player, List<ItemStack> cards) {
        ServerPlayNetworking.send(player, new AttachedCardsSyncPayload(cards));
    }
}
