package com.zallatec.filtercards.fabric;

import java.util.List;

import net.minecraft.class_1799;

/**
 * Cards attached to a block entity; removal takes back the card added last.
 */
public interface AttachedCardsAccess {
    List<class_1799> filtercards$getAttachedCards();

    void filtercards$addAttachedCard(class_1799 stack);

    class_1799 filtercards$removeAttachedCard();

    void filtercards$clearAttachedCards();
}
