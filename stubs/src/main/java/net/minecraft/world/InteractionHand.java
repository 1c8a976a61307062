// Host stand-in (Minecraft 26.1): only what the mod and its tests call.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND,
    OFF_HAND
}
