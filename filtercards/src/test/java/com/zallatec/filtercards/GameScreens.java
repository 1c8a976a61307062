/*
 * Static helpers drive a screen the way a player would: click presses the left button at a point
 * and reports whether the screen handled it, type sends text one character at a time, and render
 * captures one frame.
 */
package com.zallatec.filtercards;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;

/** A player's hand on a screen: left clicks, typing, and a look at one frame. */
public final class GameScreens {
    private GameScreens() {
    }

    public static boolean click(Screen screen, double x, double y) {
        // Button 0 is the left mouse button.
        return screen.mouseClicked(new MouseButtonEvent(x, y, 0), false);
    }

    public static void type(Screen screen, String text) {
        // chars() yields UTF-16 units, so a character outside the basic plane arrives as two
        // surrogate halves.
        text.chars().forEach(c -> screen.charTyped((char) c));
    }

    public static GuiGraphicsExtractor render(Screen screen, int mouseX, int mouseY) {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        screen.extractRenderState(graphics, mouseX, mouseY, 0);
        return graphics;
    }
}
