package com.zallatec.filtercards.fabric1201.mixin;

import net.minecraft.class_465;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Exposes class_465's leftPos and topPos for placing the filter panel.
 */
@Mixin(class_465.class)
public interface ScreenPositionAccessor {
    @Accessor("leftPos")
    int filtercards$getLeftPos();

    @Accessor("topPos")
    int filtercards$getTopPos();
}
