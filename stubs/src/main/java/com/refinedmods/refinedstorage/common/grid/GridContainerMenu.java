// Host stand-in (Refined Storage 2): only what the mod and its tests call.
package com.refinedmods.refinedstorage.common.grid;

import com.refinedmods.refinedstorage.common.api.grid.view.GridResource;
import com.refinedmods.refinedstorage.common.content.Content;

import java.util.List;

/** The menu of a grid. */
public final class GridContainerMenu extends AbstractGridContainerMenu {
    public GridContainerMenu(int containerId, List<GridResource> resources) {
        super(Content.GRID_MENU, containerId, resources);
    }
}
