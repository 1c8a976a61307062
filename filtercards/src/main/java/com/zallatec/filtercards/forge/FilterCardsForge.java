/*
 * Registers the filter card item through a deferred register and sets the mod up at construction.
 * The register and a creative-tab listener go on the mod event bus, FilterCardNetwork is set up,
 * and an AttachedCardsEvents instance is registered on MinecraftForge.EVENT_BUS. The card is added
 * only to the creative tab whose key location is refinedstorage:general.
 */
package com.zallatec.filtercards.forge;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

@Mod(FilterCardsForge.MOD_ID)
public final class FilterCardsForge {
    public static final String MOD_ID = "filtercards";
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(Registries.f_256913_, MOD_ID);

    /**
     * The supplier runs when the deferred register fires, so FILTER_CARD.get() works only after
     * registration; the properties pass 1 to m_41487_.
     */
    public static final RegistryObject<Item> FILTER_CARD = ITEMS.register("filter_card", () ->
            new FilterCardItem(new Item.Properties().m_41487_(1))
    );

    public FilterCardsForge() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        ITEMS.register(bus);
        bus.addListener(this::addCreativeItems);
        FilterCardNetwork.register();
        MinecraftForge.EVENT_BUS.register(new AttachedCardsEvents());
    }

    private void addCreativeItems(BuildCreativeModeTabContentsEvent event) {
        if (event.getTabKey().m_135782_().equals(new ResourceLocation("refinedstorage", "general"))) {
            event.accept(FILTER_CARD);
        }
    }
}
