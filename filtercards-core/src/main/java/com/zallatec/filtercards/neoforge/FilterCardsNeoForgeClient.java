/*
 * Opens the filter card editor screen on the client for the given player, hand and card, replacing
 * whatever screen is showing.
 */
package com.zallatec.filtercards.neoforge;

import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class FilterCardsNeoForgeClient {
    private FilterCardsNeoForgeClient() {
    }

    public static void openEditor(Player player, InteractionHand hand, ItemStack card) {
        Minecraft.getInstance().setScreen(new FilterCardEditorScreen(player, hand, card));
    }
}
