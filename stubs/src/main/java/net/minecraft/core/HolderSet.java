// Host stand-in (Minecraft 26.1): only what the mod and its tests call.
package net.minecraft.core;

import net.minecraft.tags.TagKey;

/** Sets of registry values; a named set is a tag. */
public interface HolderSet {
    record Named<T>(TagKey<T> key) {
    }
}
