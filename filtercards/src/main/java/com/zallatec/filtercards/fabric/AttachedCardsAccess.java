/*
 * Card list that a block entity carries, shared by the use and break handlers and the screen
 * panel.
 */
package com.zallatec.filtercards.fabric;

import java.util.List;

import net.minecraft.world.item.ItemStack;

public interface AttachedCardsAccess {
    List<ItemStack> filtercards$getAttachedCards();

    void filtercards$addAttachedCard(ItemStack stack);

    ItemStack filtercards$removeAttachedCard();

    void filtercards$clearAttachedCards();
}
