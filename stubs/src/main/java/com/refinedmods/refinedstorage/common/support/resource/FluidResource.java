// Host stand-in (Refined Storage 2): only what the mod and its tests call.
package com.refinedmods.refinedstorage.common.support.resource;

import net.minecraft.world.level.material.Fluid;

/** A fluid as a storable resource. */
public record FluidResource(Fluid fluid) {
}
