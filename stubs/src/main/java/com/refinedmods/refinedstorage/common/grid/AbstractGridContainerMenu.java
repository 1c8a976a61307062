// Host stand-in (Refined Storage 2): only what the mod and its tests call.
package com.refinedmods.refinedstorage.common.grid;

import com.refinedmods.refinedstorage.api.resource.repository.ResourceRepository;
import com.refinedmods.refinedstorage.common.api.grid.view.GridResource;

import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

/** A grid's menu: the network's resources and the grid's own search over them. */
public abstract class AbstractGridContainerMenu extends AbstractContainerMenu {
    private final ResourceRepository<GridResource> repository;

    protected AbstractGridContainerMenu(MenuType<?> type, int containerId, List<GridResource> resources) {
        super(type, containerId);
        this.repository = new ResourceRepository<>(resources, Comparator.comparing(GridResource::getName));
    }

    public ResourceRepository<GridResource> getRepository() {
        return repository;
    }

    /** The grid's own search: resources whose name holds the text, ignoring case. */
    public boolean onSearchTextChanged(String text) {
        String query = text.trim().toLowerCase(Locale.ROOT);
        repository.setFilterAndSort((view, resource) -> resource.getName().toLowerCase(Locale.ROOT).contains(query));
        return true;
    }
}
