// Host stand-in (NeoForge): only what the mod and its tests call.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;

/** An item a DeferredRegister will register; it can be read once registration has run. */
public final class DeferredItem<T extends Item> implements Supplier<T>, ItemLike {
    private final Identifier id;

    DeferredItem(Identifier id) {
        this.id = id;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        return (T) BuiltInRegistries.ITEM.getOptional(id).orElseThrow(() -> new IllegalStateException("Trying to access unbound value: " + id));
    }

    @Override
    public Item asItem() {
        return get();
    }
}
