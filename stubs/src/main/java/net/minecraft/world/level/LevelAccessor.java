// Host stand-in (Minecraft 26.1): only what the mod and its tests call.
package net.minecraft.world.level;

/** What events hand out as "the level"; a Level is one. */
public interface LevelAccessor {
}
