// Host stand-in (Minecraft 26.1): only what the mod and its tests call.
package net.minecraft.client.input;

/** A mouse click at GUI coordinates; button 0 is the left button. */
public record MouseButtonEvent(double x, double y, int button) {
}
