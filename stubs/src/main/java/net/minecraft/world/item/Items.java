// Host stand-in (Minecraft 26.1): a few vanilla items, enough for the mod's screens and tests.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class Items {
    public static final Item AIR = register("air");
    public static final Item STONE = register("stone");
    public static final Item OAK_LOG = register("oak_log");
    public static final Item BIRCH_LOG = register("birch_log");
    public static final Item IRON_INGOT = register("iron_ingot");
    public static final Item DIAMOND = register("diamond");
    public static final Item CHEST = register("chest");
    public static final Item BOOK = register("book");
    public static final Item PAPER = register("paper");
    public static final Item BARRIER = register("barrier");
    public static final Item WATER_BUCKET = register("water_bucket");
    public static final Item LAVA_BUCKET = register("lava_bucket");

    private Items() {
    }

    private static Item register(String name) {
        Identifier id = Identifier.fromNamespaceAndPath("minecraft", name);
        // Every item here stacks to 64, buckets included, while the game's water and lava buckets
        // stack to 1.
        return Registry.register(BuiltInRegistries.ITEM, id, new Item(new Item.Properties().setId(ResourceKey.create(Registries.ITEM, id))));
    }
}
