// Host stand-in (Minecraft 26.1): only what the mod and its tests call.
package net.minecraft.world;

/** What using an item or a block did; PASS lets the game go on to the next handler. */
public enum InteractionResult {
    SUCCESS,
    PASS
}
