// Host stand-in (Refined Storage 2): only what the mod and its tests call.
package com.refinedmods.refinedstorage.common.support.widget;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.Identifier;

/** A button on a screen's side; hovering it shows its title and sub-text. */
public abstract class AbstractSideButtonWidget extends Button {
    protected AbstractSideButtonWidget(OnPress onPress) {
        super(0, 0, 18, 18, Component.empty(), onPress);
    }

    protected abstract Identifier getSprite();

    protected abstract MutableComponent getTitle();

    protected abstract List<MutableComponent> getSubText();

    protected abstract Component getHelpText();

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        if (isMouseOver(mouseX, mouseY)) {
            List<String> lines = new ArrayList<>();
            lines.add(getTitle().getString());
            getSubText().forEach(line -> lines.add(line.getString()));
            graphics.setTooltipForNextFrame(Component.literal(String.join("\n", lines)), mouseX, mouseY);
        }
    }
}
