// Host stand-in (Refined Storage 2): the mod's content the stand-in game has installed: the grid
// block, its menu and screen, and the mod's creative tab.
package com.refinedmods.refinedstorage.common.content;

import com.refinedmods.refinedstorage.common.api.grid.view.GridResource;
import com.refinedmods.refinedstorage.common.grid.GridBlock;
import com.refinedmods.refinedstorage.common.grid.GridContainerMenu;
import com.refinedmods.refinedstorage.common.grid.screen.GridScreen;

import java.util.List;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;

public final class Content {
    @SuppressWarnings("unchecked")
    public static final MenuType<GridContainerMenu> GRID_MENU = new MenuType<>((containerId, inventory, data) -> new GridContainerMenu(containerId, (List<GridResource>) data));
    public static final GridBlock GRID = new GridBlock();

    private Content() {
    }

    public static void register() {
        Registry.register(BuiltInRegistries.BLOCK, Identifier.fromNamespaceAndPath("refinedstorage", "grid"), GRID);
        Registry.register(BuiltInRegistries.CREATIVE_MODE_TAB, Identifier.fromNamespaceAndPath("refinedstorage", "general"), new CreativeModeTab());
        MenuScreens.register(GRID_MENU, GridScreen::new);
    }
}
