// Host stand-in (Minecraft 26.1): the vanilla fluids.
package net.minecraft.world.level.material;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Items;

/**
 * Only water and lava, without vanilla's empty and flowing fluids.
 */
public final class Fluids {
    public static final Fluid WATER = Registry.register(BuiltInRegistries.FLUID, Identifier.fromNamespaceAndPath("minecraft", "water"), new Fluid(() -> Items.WATER_BUCKET));
    public static final Fluid LAVA = Registry.register(BuiltInRegistries.FLUID, Identifier.fromNamespaceAndPath("minecraft", "lava"), new Fluid(() -> Items.LAVA_BUCKET));

    private Fluids() {
    }
}
