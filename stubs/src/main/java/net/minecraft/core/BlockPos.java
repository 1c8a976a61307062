// Host stand-in (Minecraft 26.1): only what the mod and its tests call.
package net.minecraft.core;

/** A block position. */
public record BlockPos(int x, int y, int z) {
}
