/*
 * Opens a FilterCardEditorScreen for the given player, hand and stack by passing it to m_91152_ on
 * the Minecraft instance.
 */
package com.zallatec.filtercards.forge;

import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class FilterCardsForgeClient {
    private FilterCardsForgeClient() {
    }

    public static void openEditor(Player player, InteractionHand hand, ItemStack stack) {
        Minecraft.m_91087_().m_91152_(new FilterCardEditorScreen(player, hand, stack));
    }
}
