// Host stand-in (Minecraft 26.1): only what the mod and its tests call.
package net.minecraft.world.item.component;

import net.minecraft.nbt.CompoundTag;

/** An item's free-form data component; it holds its own copy of the tag. */
public final class CustomData {
    private final CompoundTag tag;

    private CustomData(CompoundTag tag) {
        this.tag = tag;
    }

    public static CustomData of(CompoundTag tag) {
        return new CustomData(tag.copy());
    }

    public CompoundTag copyTag() {
        return tag.copy();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CustomData that && tag.equals(that.tag);
    }

    @Override
    public int hashCode() {
        return tag.hashCode();
    }
}
