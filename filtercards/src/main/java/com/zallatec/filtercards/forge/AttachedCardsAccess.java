/*
 * Exposes a list of attached item stacks with add, remove-one and clear operations, which
 * AttachedCardsEvents calls on block entities.
 */
package com.zallatec.filtercards.forge;

import java.util.List;

import net.minecraft.world.item.ItemStack;

public interface AttachedCardsAccess {
    List<ItemStack> filtercards$getAttachedCards();

    void filtercards$addAttachedCard(ItemStack card);

    ItemStack filtercards$removeAttachedCard();

    void filtercards$clearAttachedCards();
}
