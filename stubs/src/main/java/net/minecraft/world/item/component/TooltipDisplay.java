// Host stand-in (Minecraft 26.1): only what the mod and its tests call.
package net.minecraft.world.item.component;

/** Which tooltip parts an item shows; the stand-in shows them all. */
public final class TooltipDisplay {
    public static final TooltipDisplay DEFAULT = new TooltipDisplay();

    private TooltipDisplay() {
    }
}
