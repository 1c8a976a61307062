// Host stand-in (Minecraft 26.1): the local server of a single-player game, with one level.
package net.minecraft.server;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.thread.BlockableEventLoop;

public final class MinecraftServer extends BlockableEventLoop {
    private final ServerLevel overworld = new ServerLevel(this);

    public MinecraftServer() {
        Bootstrap.bootStrap();
    }

    public ServerLevel overworld() {
        return overworld;
    }
}
