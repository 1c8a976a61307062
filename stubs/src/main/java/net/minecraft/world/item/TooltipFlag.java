// Host stand-in (Minecraft 26.1): only what the mod and its tests call.
package net.minecraft.world.item;

/** Whether advanced tooltips are on. */
public interface TooltipFlag {
    TooltipFlag NORMAL = new TooltipFlag() { };
}
