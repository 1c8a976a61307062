// Host stand-in (Minecraft 26.1): which screen shows each kind of menu on the client.
package net.minecraft.client.gui.screens;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public final class MenuScreens {
    private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new HashMap<>();

    private MenuScreens() {
    }

    public static <M extends AbstractContainerMenu, U extends Screen> void register(MenuType<M> type, ScreenConstructor<M, U> constructor) {
        // Silently replaces an earlier screen for the type, where Minecraft throws on a second
        // registration.
        SCREENS.put(type, constructor);
    }

    /** Opens the client's copy of a menu the server opened, in its screen. */
    @SuppressWarnings("unchecked")
    public static <M extends AbstractContainerMenu> void create(MenuType<M> type, int containerId, Component title, Object openingData) {
        Minecraft minecraft = Minecraft.getInstance();
        M menu = type.create(containerId, minecraft.player.getInventory(), openingData);
        minecraft.player.containerMenu = menu;
        // A type with no registered screen fails here with an exception.
        minecraft.setScreen(((ScreenConstructor<M, ?>) SCREENS.get(type)).create(menu, minecraft.player.getInventory(), title));
    }

    public interface ScreenConstructor<M extends AbstractContainerMenu, U extends Screen> {
        U create(M menu, Inventory inventory, Component title);
    }
}
