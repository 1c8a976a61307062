// Host stand-in (Minecraft 26.1): what a screen draws in one frame. The stand-in has no renderer:
// it keeps the texts, items and tooltip a frame would show, for whoever looks at the frame.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public final class GuiGraphicsExtractor {
    public final List<String> texts = new ArrayList<>();
    public final List<ItemStack> items = new ArrayList<>();
    public String tooltip;

    public void fill(int x1, int y1, int x2, int y2, int color) {
    }

    public void text(Font font, String text, int x, int y, int color, boolean dropShadow) {
        texts.add(text);
    }

    public void item(ItemStack stack, int x, int y) {
        items.add(stack);
    }

    public void setTooltipForNextFrame(Component text, int x, int y) {
        tooltip = text.getString();
    }

    public void setTooltipForNextFrame(Font font, ItemStack stack, int x, int y) {
        tooltip = stack.getHoverName().getString();
    }
}
