// Host stand-in (Minecraft 26.1): only what the mod and its tests call.
package net.minecraft.world.level.storage;

import java.util.List;

import net.minecraft.nbt.CompoundTag;

/** A ValueOutput that writes into a compound tag. */
public final class TagValueOutput implements ValueOutput {
    private final CompoundTag tag;

    /**
     * Public here, unlike vanilla, which builds these through static factories that take a problem
     * reporter.
     */
    public TagValueOutput(CompoundTag tag) {
        this.tag = tag;
    }

    @Override
    public void putString(String key, String value) {
        tag.putString(key, value);
    }

    @Override
    public ValueOutputList childrenList(String key) {
        List<CompoundTag> list = tag.putList(key);
        return new ValueOutputList() {
            @Override
            public ValueOutput addChild() {
                CompoundTag child = new CompoundTag();
                list.add(child);
                return new TagValueOutput(child);
            }

            @Override
            public boolean isEmpty() {
                return list.isEmpty();
            }
        };
    }

    @Override
    public void discard(String key) {
        tag.remove(key);
    }

    public CompoundTag buildResult() {
        return tag;
    }
}
