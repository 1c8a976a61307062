// Host stand-in (Minecraft 26.1): only what the mod and its tests call.
package net.minecraft.world.level.storage;

/** Where a block entity writes what it saves. */
public interface ValueOutput {
    void putString(String key, String value);

    ValueOutputList childrenList(String key);

    void discard(String key);

    interface ValueOutputList {
        ValueOutput addChild();

        boolean isEmpty();
    }
}
