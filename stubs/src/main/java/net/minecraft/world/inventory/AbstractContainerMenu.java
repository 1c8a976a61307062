// Host stand-in (Minecraft 26.1): only what the mod and its tests call.
package net.minecraft.world.inventory;

/** A menu open on one side; the server's and the client's copies share its container id. */
public abstract class AbstractContainerMenu {
    private final MenuType<?> type;
    public final int containerId;

    protected AbstractContainerMenu(MenuType<?> type, int containerId) {
        this.type = type;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        return type;
    }
}
