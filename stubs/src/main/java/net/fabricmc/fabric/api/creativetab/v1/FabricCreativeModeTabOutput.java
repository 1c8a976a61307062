// Host stand-in (Fabric API): only what the mod and its tests call.
package net.fabricmc.fabric.api.creativetab.v1;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

/** The items of a creative tab, as they are built. */
public final class FabricCreativeModeTabOutput {
    private final List<ItemStack> output;

    public FabricCreativeModeTabOutput(List<ItemStack> output) {
        this.output = output;
    }

    public void accept(ItemLike item) {
        output.add(new ItemStack(item));
    }
}
