/*
 * Opens the filter card editor for the given stack and hand by replacing the current client
 * screen.
 */
package com.zallatec.filtercards.neoforge;

import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class FilterCardsNeoForgeClient {
    private FilterCardsNeoForgeClient() { }
    public static void openEditor(Player player, InteractionHand hand, ItemStack stack) {
        Minecraft.getInstance().setScreen(new FilterCardEditorScreen(player, hand, stack));
    }
}
