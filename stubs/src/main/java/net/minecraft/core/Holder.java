// Host stand-in (Minecraft 26.1): only what the mod and its tests call.
package net.minecraft.core;

import java.util.List;
import java.util.stream.Stream;

import net.minecraft.tags.TagKey;

/** A registered value together with the tags it is bound to. */
public final class Holder<T> {
    private final T value;
    private final List<TagKey<T>> tags;

    Holder(T value, List<TagKey<T>> tags) {
        this.value = value;
        this.tags = tags;
    }

    public T value() {
        return value;
    }

    public boolean is(TagKey<T> tag) {
        return tags.contains(tag);
    }

    public Stream<TagKey<T>> tags() {
        return tags.stream();
    }
}
