/*
 * Mod entry point. It registers the filter card item, with a stack size of 1, through a deferred
 * register. It adds the creative-tab and payload listeners to the mod event bus and registers the
 * grid click and break handlers on the game event bus.
 */
package com.zallatec.filtercards.neoforge;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.javafmlmod.FMLJavaModLoadingContext;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

@Mod(FilterCardsNeoForge.MOD_ID)
public final class FilterCardsNeoForge {
    public static final String MOD_ID = "filtercards";

    private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(Registries.ITEM, MOD_ID);
    /**
     * The holder resolves to the item only after registration has run. Calling get() earlier, such
     * as in static setup, would fail.
     */
    public static final DeferredHolder<Item, Item> FILTER_CARD = ITEMS.register(
            "filter_card", () -> new FilterCardItem(new Item.Properties().stacksTo(1)));

    public FilterCardsNeoForge() {
        var bus = FMLJavaModLoadingContext.get().getModEventBus();
        // Connects the deferred register to the mod bus so the filter card item is registered when
        // registration events fire.
        ITEMS.register(bus);
        bus.addListener(this::addCreativeContents);
        bus.addListener(FilterCardNetwork::register);
        NeoForge.EVENT_BUS.register(new AttachedCardsEvents());
    }

    private void addCreativeContents(BuildCreativeModeTabContentsEvent event) {
        // The card is offered only in the creative tab whose key is refinedstorage2:general.
        if (event.getTabKey().location().equals(new ResourceLocation("refinedstorage2", "general"))) {
            event.accept(FILTER_CARD.get());
        }
    }
}
