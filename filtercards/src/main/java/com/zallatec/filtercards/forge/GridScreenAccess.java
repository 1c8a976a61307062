package com.zallatec.filtercards.forge;

import com.zallatec.filtercards.core.FilterCardData;

/** Access added to Refined Storage's GridScreen by Sponge mixin at runtime. */
public interface GridScreenAccess {
    /**
     * Null means no card is active and the "All" row is selected.
     */
    FilterCardData filtercards$getActive();
    void filtercards$select(FilterCardData card);
    boolean filtercards$isSelectorOpen();
    void filtercards$setSelectorOpen(boolean open);
    int filtercards$getScroll();
    void filtercards$setScroll(int scroll);
}
