// Host stand-in (Minecraft 26.1): the vanilla blocks the tests place.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

/**
 * Only air and stone here, unlike vanilla's full block list.
 */
public final class Blocks {
    public static final Block AIR = Registry.register(BuiltInRegistries.BLOCK, Identifier.fromNamespaceAndPath("minecraft", "air"), new Block());
    public static final Block STONE = Registry.register(BuiltInRegistries.BLOCK, Identifier.fromNamespaceAndPath("minecraft", "stone"), new Block());

    private Blocks() {
    }
}
