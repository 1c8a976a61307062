// Host stand-in (Refined Storage 2): a grid's block entity. The stand-in has no storage network:
// the grid holds the resources a network would show it.
package com.refinedmods.refinedstorage.common.grid;

import com.refinedmods.refinedstorage.common.api.grid.view.GridResource;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public abstract class AbstractGridBlockEntity extends BlockEntity implements MenuProvider {
    private final List<GridResource> resources = new ArrayList<>();

    protected AbstractGridBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
    }

    /** Puts a resource in the network the grid shows. */
    public void insert(GridResource resource) {
        resources.add(resource);
    }

    protected List<GridResource> getResources() {
        return List.copyOf(resources);
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("block.refinedstorage.grid");
    }

    @Override
    public Object getScreenOpeningData() {
        return getResources();
    }
}
