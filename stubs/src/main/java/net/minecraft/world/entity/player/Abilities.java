// Host stand-in (Minecraft 26.1): only what the mod and its tests call.
package net.minecraft.world.entity.player;

/** A player's game-mode abilities; instabuild is creative mode's. */
public final class Abilities {
    public boolean instabuild;
}
