/*
 * Mod entry point that registers the filter card item, its creative-tab entry and two network
 * payloads, and gives the bridge classes their send functions. A block right-click goes to
 * AttachedFilterCardsInteraction, and the event is cancelled with its result unless that result is
 * PASS. Breaking a Refined Storage grid block drops every card attached to it. Card edits sent by
 * clients are applied on the server thread to the stack in the named hand.
 */
package com.zallatec.filtercards.neoforge;

import com.zallatec.filtercards.core.FilterCardCodec;
import com.zallatec.filtercards.grid.AttachedCardsSyncBridge;
import com.zallatec.filtercards.grid.AttachedFilterCardsAccess;
import com.zallatec.filtercards.grid.AttachedFilterCardsInteraction;
import com.zallatec.filtercards.grid.CardEditBridge;
import com.refinedmods.refinedstorage.common.grid.AbstractGridBlockEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.block.BreakBlockEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

@Mod(FilterCardsNeoForge.MOD_ID)
public final class FilterCardsNeoForge {
    public static final String MOD_ID = "filtercards";
    private static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(MOD_ID);
    /**
     * The properties' id is built from the same namespace and path as the registration name.
     */
    public static final DeferredItem<FilterCardItem> FILTER_CARD = ITEMS.register("filter_card",
        () -> new FilterCardItem(new Item.Properties().setId(ResourceKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath(MOD_ID, "filter_card")))));

    public FilterCardsNeoForge(IEventBus modBus) {
        ITEMS.register(modBus);
        modBus.addListener(this::addCreativeContents);
        modBus.addListener(this::registerPayloads);
        // Gives the bridges the functions they send through; CardEditBridge.send from the editor
        // screen goes to the server.
        AttachedCardsSyncBridge.setSender(AttachedCardsSync::send);
        CardEditBridge.setSender(payload -> ClientPacketDistributor.sendToServer(payload));
        NeoForge.EVENT_BUS.addListener(this::onBlockRightClick);
        NeoForge.EVENT_BUS.addListener(this::onGridBreak);
    }

    private void onBlockRightClick(PlayerInteractEvent.RightClickBlock event) {
        InteractionResult result = AttachedFilterCardsInteraction.assign(event.getLevel(), event.getEntity(), event.getPos(), event.getEntity().getItemInHand(event.getHand()));
        // Only a non-PASS result cancels the event, so ordinary right-clicks continue unchanged.
        if (result != InteractionResult.PASS) { event.setCancellationResult(result); event.setCanceled(true); }
    }

    private void onGridBreak(BreakBlockEvent event) {
        // Non-Level accessors and blocks without a grid block entity are skipped.
        if (!(event.getLevel() instanceof Level level) || !(level.getBlockEntity(event.getPos()) instanceof AbstractGridBlockEntity)) return;
        // Assumes grid block entities implement AttachedFilterCardsAccess; the loop takes cards
        // off until an empty stack comes back, dropping each one at the block position.
        AttachedFilterCardsAccess access = (AttachedFilterCardsAccess) level.getBlockEntity(event.getPos()); ItemStack card;
        while (!(card = access.filtercards$removeAttachedCard()).isEmpty()) Block.popResource(level, event.getPos(), card);
    }

    private void addCreativeContents(BuildCreativeModeTabContentsEvent event) {
        // Lists the card only in the tools and utilities tab.
        if (event.getTabKey() == CreativeModeTabs.TOOLS_AND_UTILITIES) event.accept(FILTER_CARD);
    }

    private void registerPayloads(RegisterPayloadHandlersEvent event) {
        // enqueueWork moves the edit onto the main server thread; if the named hand no longer
        // holds a filter card, the payload is dropped.
        event.registrar("1").playToServer(CardEditPayload.TYPE, CardEditPayload.CODEC, (payload, context) -> context.enqueueWork(() -> {
            ServerPlayer player = (ServerPlayer) context.player(); ItemStack stack = player.getItemInHand(payload.hand());
            if (stack.is(FILTER_CARD.get())) FilterCardItem.write(stack, FilterCardCodec.decode(payload.encodedData()));
        }));
        // Attachment sync data is applied on the client's main thread.
        event.registrar("1").playToClient(AttachedCardsSyncPayload.TYPE, AttachedCardsSyncPayload.CODEC, (payload, context) -> context.enqueueWork(payload::applyClient));
    }
}
