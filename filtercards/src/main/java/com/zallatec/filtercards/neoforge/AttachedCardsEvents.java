/*
 * Lets a player attach filter cards to a Refined Storage grid block and take them back. A sneaking
 * right-click while holding a filter card stores one copy of that card on the grid's block entity
 * through AttachedCardsAccess. A sneaking right-click with both hands empty returns the most
 * recently attached card. Breaking the grid drops every stored card. A block counts as a grid only
 * by its registry id, and only block entities that implement AttachedCardsAccess take part.
 */
package com.zallatec.filtercards.neoforge;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.block.BreakBlockEvent;

public final class AttachedCardsEvents
{
    @SubscribeEvent
    public void onGridUse(PlayerInteractEvent.RightClickBlock event)
    {
        Player player = event.getEntity();
        // Sneaking is checked before the block lookup, so ordinary clicks return at once and keep
        // their normal behaviour.
        if (!player.isShiftKeyDown() || !isGrid(event.getLevel().getBlockState(event.getPos()).getBlock()))
            return;

        var blockEntity = event.getLevel().getBlockEntity(event.getPos());
        if (!(blockEntity instanceof AttachedCardsAccess attached))
            return;

        ItemStack held = event.getItemStack();
        boolean assigning = held.is(FilterCardsNeoForge.FILTER_CARD.get());
        // Taking a card back needs both the clicking hand and the main hand empty, so a
        // sneak-click with any other item in hand falls through to normal handling.
        if (!assigning && (!held.isEmpty() || !player.getMainHandItem().isEmpty()))
            return;
        // With nothing attached and no card in hand there is nothing to do, so the event is left
        // alone and the grid can still open.
        if (!assigning && attached.filtercards$getAttachedCards().isEmpty())
            return;

        // The event is cancelled on both sides so the grid's own use action does not run, but only
        // the server changes the card list and inventories.
        event.setCancellationResult(InteractionResult.SUCCESS);
        event.setCanceled(true);
        if (event.getLevel().isClientSide())
            return;

        if (assigning)
        {
            int before = attached.filtercards$getAttachedCards().size();
            attached.filtercards$addAttachedCard(held);
            // Creative players keep the held card; the list stores its own one-count copy. A full
            // grid refuses the card, which then stays in hand.
            if (attached.filtercards$getAttachedCards().size() > before && !player.getAbilities().instabuild)
                held.shrink(1);
        }
        else
        {
            ItemStack card = attached.filtercards$removeAttachedCard();
            // When the inventory has no room, the card is dropped at the player's feet instead of
            // being lost.
            if (!player.getInventory().add(card))
                player.drop(card, false);
        }
    }

    @SubscribeEvent
    public void onGridBreak(BreakBlockEvent event)
    {
        // Cards are popped only on the server level, which keeps clients from spawning item
        // entities of their own.
        if (!(event.getLevel() instanceof ServerLevel level) || !isGrid(event.getState().getBlock()))
            return;

        var blockEntity = level.getBlockEntity(event.getPos());
        if (blockEntity instanceof AttachedCardsAccess attached)
        {
            // The getter returns copies, so the dropped stacks are separate from the stored list,
            // which is cleared right afterwards.
            for (ItemStack card : attached.filtercards$getAttachedCards())
                Block.popResource(level, event.getPos(), card);
            attached.filtercards$clearAttachedCards();
        }
    }

    private static boolean isGrid(Block block)
    {
        var id = BuiltInRegistries.BLOCK.getKey(block);
        // For example, "refinedstorage:crafting_grid" matches because the path contains "grid";
        // blocks from any other namespace never match.
        return id != null && id.getNamespace().equals("refinedstorage") && id.getPath().contains("grid");
    }
}
