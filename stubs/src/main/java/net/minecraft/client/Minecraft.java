// Host stand-in (Minecraft 26.1): the client, with its level, player, screen and task queue.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.Connection;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.thread.BlockableEventLoop;

public final class Minecraft extends BlockableEventLoop {
    private static final Minecraft INSTANCE = new Minecraft();
    /** The window's size in scaled GUI pixels (1920x1080 at scale 4). */
    private static final int GUI_WIDTH = 480;
    private static final int GUI_HEIGHT = 270;

    public final Font font = new Font();
    public final MultiPlayerGameMode gameMode = new MultiPlayerGameMode(this);
    public ClientLevel level;
    public LocalPlayer player;
    public Screen screen;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /**
     * Starts a new single-player world and joins it: a local server with one level and this
     * client's player, joined by the loopback connection. Returns the player's server copy.
     */
    public ServerPlayer joinLocalWorld() {
        setScreen(null);
        MinecraftServer server = new MinecraftServer();
        ServerPlayer serverPlayer = new ServerPlayer(server.overworld());
        level = new ClientLevel();
        player = new LocalPlayer(level);
        Connection.join(serverPlayer);
        return serverPlayer;
    }

    /** Shows the screen (null closes it), laid out for the window. */
    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            screen.init(GUI_WIDTH, GUI_HEIGHT);
        }
    }
}
