package com.zallatec.filtercards.fabric1201.mixin;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Exposes AbstractContainerScreen's leftPos and topPos for placing the filter panel.
 */
@Mixin(AbstractContainerScreen.class)
public interface ScreenPositionAccessor {
    @Accessor("leftPos")
    int filtercards$getLeftPos();

    @Accessor("topPos")
    int filtercards$getTopPos();
}
