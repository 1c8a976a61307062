// Host stand-in (Refined Storage 2): only what the mod and its tests call.
package com.refinedmods.refinedstorage.common.grid.view;

import com.refinedmods.refinedstorage.common.api.grid.view.GridResource;

import net.minecraft.world.item.ItemStack;

/** An item in a grid. */
public final class ItemGridResource implements GridResource {
    private final ItemStack itemStack;

    public ItemGridResource(ItemStack itemStack) {
        this.itemStack = itemStack.copy();
    }

    public ItemStack getItemStack() {
        return itemStack;
    }

    @Override
    public String getName() {
        return itemStack.getHoverName().getString();
    }
}
