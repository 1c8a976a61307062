/*
 * Registers the filter card item on Fabric, lists it in the Refined Storage general creative tab,
 * and wires up the networking and world events it needs. Edits made on the client reach the server
 * as a CardEditPayload and are written onto the held card, while attached-card state goes the
 * other way through AttachedCardsSyncBridge. Right-clicking a block hands off to
 * AttachedFilterCardsInteraction, and breaking a grid block drops every card attached to it.
 */
package com.zallatec.filtercards.fabric;

import com.zallatec.filtercards.core.FilterCardCodec;
import com.zallatec.filtercards.core.FilterCardData;
import com.zallatec.filtercards.grid.AttachedCardsSyncBridge;
import com.zallatec.filtercards.grid.AttachedFilterCardsAccess;
import com.zallatec.filtercards.grid.AttachedFilterCardsInteraction;
import com.zallatec.filtercards.neoforge.AttachedCardsSyncPayload;
import com.zallatec.filtercards.neoforge.CardEditPayload;
import com.zallatec.filtercards.neoforge.FilterCardItem;
import com.refinedmods.refinedstorage.common.grid.AbstractGridBlockEntity;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.fabricmc.fabric.api.creativetab.v1.FabricCreativeModeTabOutput;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

public final class FilterCardsFabric implements ModInitializer {
    public static final Identifier FILTER_CARD_ID = Identifier.fromNamespaceAndPath("filtercards", "filter_card");
    /**
     * Each card stacks alone, and its properties carry a key built from FILTER_CARD_ID, the same
     * id the item is registered under in onInitialize.
     */
    public static final Item FILTER_CARD = new FilterCardItem(new Item.Properties()
        .stacksTo(1)
        .setId(ResourceKey.create(Registries.ITEM, FILTER_CARD_ID)));

    @Override
    public void onInitialize() {
        Registry.register(BuiltInRegistries.ITEM, FILTER_CARD_ID, FILTER_CARD);

        // Adds the card to the tab with the id "refinedstorage" and "general" rather than to a tab
        // of its own.
        CreativeModeTabEvents.modifyOutputEvent(
            ResourceKey.create(Registries.CREATIVE_MODE_TAB, Identifier.fromNamespaceAndPath("refinedstorage", "general"))
        ).register((FabricCreativeModeTabOutput entries) -> entries.accept(FILTER_CARD));

        // Both payload types are registered here, before any receiver is set up or any payload is
        // sent.
        PayloadTypeRegistry.serverboundPlay().register(CardEditPayload.TYPE, CardEditPayload.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(AttachedCardsSyncPayload.TYPE, AttachedCardsSyncPayload.CODEC);
        // Shared grid code sends its sync payloads through this bridge, which on Fabric goes to
        // AttachedCardsSync.send.
        AttachedCardsSyncBridge.setSender(AttachedCardsSync::send);

        // The result of assign is returned as the result of the block use, so it decides whether
        // the click is handled.
        UseBlockCallback.EVENT.register((player, level, hand, hit) ->
            AttachedFilterCardsInteraction.assign(level, player, hit.getBlockPos(), player.getItemInHand(hand)));

        PlayerBlockBreakEvents.AFTER.register((level, player, pos, state, blockEntity) -> {
            // Cards are dropped only for grid block entities, which are then cast to the
            // attached-card access type.
            if (!(blockEntity instanceof AbstractGridBlockEntity)) return;
            AttachedFilterCardsAccess access = (AttachedFilterCardsAccess) blockEntity;
            ItemStack stack;
            // The loop removes cards one at a time until an empty stack comes back, and pops each
            // card as an item at the broken block's position.
            while (!(stack = access.filtercards$removeAttachedCard()).isEmpty()) {
                Block.popResource(level, pos, stack);
            }
        });

        // The work runs inside server().execute, so the player's stack is read and changed in that
        // task.
        ServerPlayNetworking.registerGlobalReceiver(CardEditPayload.TYPE, (payload, context) -> context.server().execute(() -> {
            ItemStack stack = context.player().getItemInHand(payload.hand());
            // If the hand named in the payload no longer holds a filter card, the data is thrown
            // away.
            if (!stack.is(FILTER_CARD)) {
                return;
            }

            FilterCardData data = FilterCardCodec.decode(payload.encodedData());
            FilterCardItem.write(stack, data);
        }));
    }
}
