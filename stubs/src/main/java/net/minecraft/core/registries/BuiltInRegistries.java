// Host stand-in (Minecraft 26.1): only what the mod and its tests call.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.Fluid;

/** The game's registries; net.minecraft.server.Bootstrap fills them. */
public final class BuiltInRegistries {
    public static final Registry<Item> ITEM = new Registry<>(Registries.ITEM, Identifier.fromNamespaceAndPath("minecraft", "air"));
    /**
     * getKey gives null here for an unregistered fluid, while the game's fluid registry is
     * defaulted, to minecraft:empty.
     */
    public static final Registry<Fluid> FLUID = new Registry<>(Registries.FLUID, null);
    public static final Registry<Block> BLOCK = new Registry<>(Registries.BLOCK, Identifier.fromNamespaceAndPath("minecraft", "air"));
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = new Registry<>(Registries.CREATIVE_MODE_TAB, null);

    private BuiltInRegistries() {
    }
}
