// Host stand-in (Minecraft 26.1): only what the mod and its tests call.
package net.minecraft.world.level.storage;

import java.util.List;

import net.minecraft.nbt.CompoundTag;

/** A ValueInput that reads from a compound tag. */
public final class TagValueInput implements ValueInput {
    private final CompoundTag tag;

    public TagValueInput(CompoundTag tag) {
        this.tag = tag;
    }

    @Override
    public String getStringOr(String key, String defaultValue) {
        return tag.getString(key).orElse(defaultValue);
    }

    @Override
    public Iterable<ValueInput> childrenListOrEmpty(String key) {
        List<ValueInput> children = tag.getList(key).stream().map(child -> (ValueInput) new TagValueInput(child)).toList();
        return children;
    }
}
