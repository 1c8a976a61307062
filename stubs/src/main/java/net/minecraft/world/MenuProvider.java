// Host stand-in (Minecraft 26.1): only what the mod and its tests call.
package net.minecraft.world;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

/** Something a player can open a menu on. */
public interface MenuProvider {
    AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player);

    Component getDisplayName();

    /** What the client's copy of the menu is built from (the loaders' extended menu data). */
    default Object getScreenOpeningData() {
        return null;
    }
}
