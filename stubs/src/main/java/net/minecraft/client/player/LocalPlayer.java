// Host stand-in (Minecraft 26.1): only what the mod and its tests call.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

/** This client's own player. */
public final class LocalPlayer extends Player {
    public LocalPlayer(ClientLevel level) {
        super(level);
    }
}
