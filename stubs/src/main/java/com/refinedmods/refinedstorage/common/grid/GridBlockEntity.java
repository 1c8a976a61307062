// Host stand-in (Refined Storage 2): only what the mod and its tests call.
package com.refinedmods.refinedstorage.common.grid;

import com.refinedmods.refinedstorage.common.content.Content;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;

/** The block entity of a grid. */
public class GridBlockEntity extends AbstractGridBlockEntity {
    public GridBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
    }

    @Override
    public AbstractGridContainerMenu createMenu(int syncId, Inventory inventory, Player player) {
        return new GridContainerMenu(syncId, getResources());
    }
}
