/*
 * Lets grid screens set, clear and read the filter card applied to a grid menu.
 */
package com.zallatec.filtercards.neoforge.mixin;

import com.zallatec.filtercards.core.FilterCardData;

public interface GridFilterAccess {
    void filtercards$select(FilterCardData data);
    void filtercards$selectAll();
    FilterCardData filtercards$getActive();
}
