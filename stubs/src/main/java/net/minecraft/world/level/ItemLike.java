// Host stand-in (Minecraft 26.1): only what the mod and its tests call.
package net.minecraft.world.level;

import net.minecraft.world.item.Item;

/** Anything that stands for an item. */
public interface ItemLike {
    Item asItem();
}
