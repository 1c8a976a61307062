// Host stand-in (Minecraft 26.1): only what the mod and its tests call.
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.Level;

/** The client's copy of a world. */
public final class ClientLevel extends Level {
    public ClientLevel() {
        super(true);
    }
}
