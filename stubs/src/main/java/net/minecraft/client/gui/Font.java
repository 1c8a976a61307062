// Host stand-in (Minecraft 26.1): the game font; the stand-in draws no glyphs.
package net.minecraft.client.gui;

public final class Font {
}
