// Host stand-in (Minecraft 26.1): a kind of menu, with how the client builds its copy.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;

public final class MenuType<T extends AbstractContainerMenu> {
    private final ClientFactory<T> factory;

    public MenuType(ClientFactory<T> factory) {
        this.factory = factory;
    }

    /** The client's copy, from the data the server sent when the menu opened. */
    public T create(int containerId, Inventory inventory, Object openingData) {
        return factory.create(containerId, inventory, openingData);
    }

    public interface ClientFactory<T extends AbstractContainerMenu> {
        T create(int containerId, Inventory inventory, Object openingData);
    }
}
