/*
 * Implementations hold a list of attached card stacks that callers can read, add to, take one card
 * from, or clear.
 */
package com.zallatec.filtercards.neoforge;

import java.util.List;

import net.minecraft.world.item.ItemStack;

public interface AttachedCardsAccess {
    List<ItemStack> filtercards$getAttachedCards();

    void filtercards$addAttachedCard(ItemStack card);

    ItemStack filtercards$removeAttachedCard();

    void filtercards$clearAttachedCards();
}
