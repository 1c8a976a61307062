// Host stand-in (Refined Storage 2): only what the mod and its tests call.
package com.refinedmods.refinedstorage.common.grid.view;

import com.refinedmods.refinedstorage.common.api.grid.view.GridResource;
import com.refinedmods.refinedstorage.common.support.resource.FluidResource;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/** A fluid in a grid. */
public final class FluidGridResource implements GridResource {
    private final FluidResource fluidResource;

    public FluidGridResource(FluidResource fluidResource) {
        this.fluidResource = fluidResource;
    }

    public FluidResource getFluidResource() {
        return fluidResource;
    }

    @Override
    public String getName() {
        Identifier id = BuiltInRegistries.FLUID.getKey(fluidResource.fluid());
        return Component.translatable("block." + id.getNamespace() + "." + id.getPath()).getString();
    }
}
