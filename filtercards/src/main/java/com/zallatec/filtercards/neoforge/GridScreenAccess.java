/*
 * Carries a grid screen's filter-card selection state: the active card, whether the selector panel
 * is open, and the panel's scroll offset.
 */
package com.zallatec.filtercards.neoforge;

import com.zallatec.filtercards.core.FilterCardData;

public interface GridScreenAccess
{
    FilterCardData filtercards$getActive();

    void filtercards$select(FilterCardData card);

    boolean filtercards$isSelectorOpen();

    void filtercards$setSelectorOpen(boolean open);

    int filtercards$getScroll();

    void filtercards$setScroll(int scroll);
}
