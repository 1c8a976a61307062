// Host stand-in (Refined Storage 2): only what the mod and its tests call.
package com.refinedmods.refinedstorage.common.support;

import com.refinedmods.refinedstorage.common.support.widget.AbstractSideButtonWidget;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

/** The base of Refined Storage's screens: rows that fit the window, and side buttons. */
public abstract class AbstractBaseScreen<T extends AbstractContainerMenu> extends AbstractContainerScreen<T> {
    private static final int ROW_SIZE = 18;
    private int sideButtonY;

    protected AbstractBaseScreen(T menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
    }

    @Override
    protected final void init() {
        int rows = Math.max(3, Math.min(12, (height - 120) / ROW_SIZE));
        imageHeight = 120 + rows * ROW_SIZE;
        super.init();
        sideButtonY = 6;
        init(rows);
    }

    protected abstract void init(int rows);

    /** Stacks the button down the screen's left side. */
    public void addSideButton(AbstractSideButtonWidget button) {
        button.setX(leftPos - button.getWidth() - 2);
        button.setY(topPos + sideButtonY);
        sideButtonY += button.getHeight() + 2;
        addRenderableWidget(button);
    }
}
