// Host stand-in (Minecraft 26.1): only what the mod and its tests call.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;

/** A creative inventory tab; the loader fills its items when the tab's contents are built. */
public final class CreativeModeTab {
    private final List<ItemStack> displayItems = new ArrayList<>();

    public List<ItemStack> getDisplayItems() {
        return displayItems;
    }
}
