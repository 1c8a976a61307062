// Host stand-in (Minecraft 26.1): only what the mod and its tests call.
package net.minecraft.core.component;

/** The type of one item stack component. */
public final class DataComponentType<T> {
    private final String name;

    DataComponentType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
