/*
 * Selects one filter card as a grid menu's active filter, or clears it; null means all.
 */
package com.zallatec.filtercards.fabric1201.mixin;

import com.zallatec.filtercards.core.FilterCardData;

public interface GridFilterAccess {
    void filtercards$select(FilterCardData card);

    void filtercards$selectAll();

    FilterCardData filtercards$getActive();
}
