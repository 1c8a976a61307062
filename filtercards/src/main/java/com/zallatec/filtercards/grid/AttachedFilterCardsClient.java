/*
 * Static holder for one attached-card list. It starts empty, and set stores copies of each stack
 * in an unmodifiable list.
 */
package com.zallatec.filtercards.grid;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public final class AttachedFilterCardsClient {
    private static List<ItemStack> cards = List.of();

    private AttachedFilterCardsClient() {
    }

    public static void set(final List<ItemStack> attachedCards) {
        // Each stack is copied, so later changes to the caller's stacks don't reach what get
        // returns.
        final List<ItemStack> copies = new ArrayList<>(attachedCards.size());
        for (final ItemStack card : attachedCards) {
            copies.add(card.copy());
        }
        cards = List.copyOf(copies);
    }

    public static List<ItemStack> get() {
        return cards;
    }
}
