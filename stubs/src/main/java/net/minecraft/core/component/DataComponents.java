// Host stand-in (Minecraft 26.1): only what the mod and its tests call.
package net.minecraft.core.component;

import net.minecraft.world.item.component.CustomData;

/** The item stack components the mod uses. */
public final class DataComponents {
    public static final DataComponentType<CustomData> CUSTOM_DATA = new DataComponentType<>("minecraft:custom_data");

    private DataComponents() {
    }
}
