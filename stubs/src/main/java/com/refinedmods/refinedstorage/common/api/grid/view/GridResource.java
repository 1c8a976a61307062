// Host stand-in (Refined Storage 2): only what the mod and its tests call.
package com.refinedmods.refinedstorage.common.api.grid.view;

/** One resource as a grid lists it. */
public interface GridResource {
    String getName();
}
