// Host stand-in (Minecraft 26.1): only what the mod and its tests call.
package net.minecraft.network.chat;

/** Text shown to a player: literal, or a translation key resolved in the current language. */
public interface Component {
    String getString();

    static MutableComponent literal(String text) {
        return new MutableComponent(text, false);
    }

    static MutableComponent translatable(String key) {
        return new MutableComponent(key, true);
    }

    static MutableComponent empty() {
        return literal("");
    }
}
