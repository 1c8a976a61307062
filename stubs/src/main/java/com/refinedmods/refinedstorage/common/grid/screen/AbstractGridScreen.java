// Host stand-in (Refined Storage 2): only what the mod and its tests call.
package com.refinedmods.refinedstorage.common.grid.screen;

import com.refinedmods.refinedstorage.common.api.grid.view.GridResource;
import com.refinedmods.refinedstorage.common.grid.AbstractGridContainerMenu;
import com.refinedmods.refinedstorage.common.grid.view.ItemGridResource;
import com.refinedmods.refinedstorage.common.support.AbstractBaseScreen;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/** A grid's screen: the search field and the resources of the view, nine a row. */
public abstract class AbstractGridScreen<T extends AbstractGridContainerMenu> extends AbstractBaseScreen<T> {
    private int rows;
    private int scrollRow;

    protected AbstractGridScreen(T menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.imageWidth = 193;
    }

    @Override
    protected void init(int rows) {
        this.rows = rows;
        EditBox searchField = new EditBox(font, leftPos + 80, topPos + 6, 88, 10, Component.literal("Search"));
        searchField.setResponder(menu::onSearchTextChanged);
        addRenderableWidget(searchField);
    }

    @Override
    protected void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        var view = menu.getRepository().getViewList();
        for (int i = scrollRow * 9; i < Math.min(view.size(), (scrollRow + rows) * 9); i++) {
            GridResource resource = view.get(i);
            int x = leftPos + 8 + (i % 9) * 18;
            int y = topPos + 20 + (i / 9 - scrollRow) * 18;
            // Non-item resources such as fluids appear here as their name text, while Refined
            // Storage 2 draws fluids with their textures.
            if (resource instanceof ItemGridResource item) {
                graphics.item(item.getItemStack(), x, y);
            } else {
                graphics.text(font, resource.getName(), x, y, 0xFFFFFFFF, false);
            }
        }
    }

    /**
     * This only passes the click on, so clicking a listed resource takes nothing out, unlike
     * Refined Storage 2, where clicking extracts it from the network.
     */
    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        return super.mouseClicked(event, doubleClick);
    }

    /** The wheel scrolls the view a row a notch. */
    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        int maxRow = Math.max(0, (menu.getRepository().getViewList().size() + 8) / 9 - rows);
        scrollRow = Math.max(0, Math.min(maxRow, scrollRow + (verticalAmount < 0 ? 1 : -1)));
        return true;
    }
}
