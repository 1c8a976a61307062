/*
 * Lets other code read, bulk-load, add and remove the filter cards attached to a grid block
 * entity.
 */
package com.zallatec.filtercards.grid;

import java.util.List;

import net.minecraft.world.item.ItemStack;

public interface AttachedFilterCardsAccess {
    List<ItemStack> filtercards$getAttachedCards();

    void filtercards$loadAttachedCards(List<ItemStack> cards);

    void filtercards$addAttachedCard(ItemStack card);

    ItemStack filtercards$removeAttachedCard();
}
