/*
 * Exposes the container screen's private leftPos and topPos fields so the grid screen code can
 * place its button and dropdown.
 */
package com.zallatec.filtercards.neoforge.mixin;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(AbstractContainerScreen.class)
public interface ScreenPositionAccessor {
    @Accessor("leftPos") int filtercards$getLeftPos();
    @Accessor("topPos") int filtercards$getTopPos();
}
