// Host stand-in (Minecraft 26.1): only what the mod and its tests call.
package net.minecraft.network.chat;

import net.minecraft.locale.Language;

/** A literal or translatable text. */
public final class MutableComponent implements Component {
    private final String text;
    private final boolean translatable;

    MutableComponent(String text, boolean translatable) {
        this.text = text;
        this.translatable = translatable;
    }

    @Override
    public String getString() {
        return translatable ? Language.getInstance().getOrDefault(text) : text;
    }

    @Override
    public String toString() {
        return getString();
    }
}
