// Host stand-in (Minecraft 26.1): only what the mod and its tests call.
package net.minecraft.world.level.storage;

/** What a block entity reads back when it loads. */
public interface ValueInput {
    String getStringOr(String key, String defaultValue);

    Iterable<ValueInput> childrenListOrEmpty(String key);
}
