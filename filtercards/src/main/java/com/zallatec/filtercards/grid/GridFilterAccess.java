/*
 * Lets callers pick a card filter for a grid menu, clear it, or read it, where null means none.
 */
package com.zallatec.filtercards.grid;

import com.zallatec.filtercards.core.FilterCardData;

public interface GridFilterAccess {
    void filtercards$select(FilterCardData data);

    void filtercards$selectAll();

    FilterCardData filtercards$getActive();
}
