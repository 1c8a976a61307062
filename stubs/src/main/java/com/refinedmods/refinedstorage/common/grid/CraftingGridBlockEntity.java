// Host stand-in (Refined Storage 2): the block entity of a crafting grid; the stand-in has no
// crafting matrix, so its menu is a grid's.
package com.refinedmods.refinedstorage.common.grid;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;

public class CraftingGridBlockEntity extends AbstractGridBlockEntity {
    public CraftingGridBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
    }

    @Override
    public AbstractGridContainerMenu createMenu(int syncId, Inventory inventory, Player player) {
        return new GridContainerMenu(syncId, getResources());
    }
}
