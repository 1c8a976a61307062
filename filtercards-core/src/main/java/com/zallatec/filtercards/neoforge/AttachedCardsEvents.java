/*
 * Handles shift-clicks and breaks on grid blocks from the refinedstorage or refinedstorage2
 * namespaces whose block entity implements AttachedCardsAccess. Shift-using such a grid while
 * holding a filter card attaches the card. Shift-using it with both hands empty takes one card
 * back into the inventory, or drops it at the player when it does not fit. Breaking the grid on
 * the server pops every attached card into the world and then empties the list.
 */
package com.zallatec.filtercards.neoforge;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

public final class AttachedCardsEvents {
    @SubscribeEvent
    public void onGridUse(PlayerInteractEvent.RightClickBlock event) {
        Player player = event.getEntity();
        if (!player.isShiftKeyDown() || !isGrid(event.getLevel().getBlockState(event.getPos()).getBlock())) {
            return;
        }
        BlockEntity blockEntity = event.getLevel().getBlockEntity(event.getPos());
        if (!(blockEntity instanceof AttachedCardsAccess attached)) {
            return;
        }

        ItemStack held = event.getItemStack();
        boolean assign = held.is(FilterCardsNeoForge.FILTER_CARD.get());
        // Without a card, both hands must be empty, so a shift-click with some other item is left
        // to normal handling.
        if (!assign && (!held.isEmpty() || !player.getMainHandItem().isEmpty() || !player.getOffhandItem().isEmpty())) {
            return;
        }
        // With nothing to take back, the click is not cancelled and reaches the grid's own
        // handling.
        if (!assign && attached.filtercards$getAttachedCards().isEmpty()) {
            return;
        }

        // Cancelling on both sides keeps the client from also running the normal use. Only the
        // server then changes the cards and the inventory.
        event.setCancellationResult(InteractionResult.SUCCESS);
        event.setCanceled(true);
        if (event.getLevel().isClientSide) {
            return;
        }
        if (assign) {
            // Comparing sizes before and after is how the code learns whether the grid accepted
            // the card.
            int before = attached.filtercards$getAttachedCards().size();
            attached.filtercards$addAttachedCard(held);
            // Creative players keep their card, and so does anyone whose card a full grid refuses.
            if (attached.filtercards$getAttachedCards().size() > before && !player.getAbilities().instabuild) {
                held.shrink(1);
            }
        } else {
            ItemStack card = attached.filtercards$removeAttachedCard();
            // Inventory add returns false when the stack could not be fully stored, so the
            // remainder is dropped rather than lost.
            if (!player.getInventory().add(card)) {
                player.drop(card, false);
            }
        }
    }

    @SubscribeEvent
    public void onGridBreak(BlockEvent.BreakEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level) || !isGrid(event.getState().getBlock())) {
            return;
        }
        BlockEntity blockEntity = level.getBlockEntity(event.getPos());
        if (!(blockEntity instanceof AttachedCardsAccess attached)) {
            return;
        }
        for (ItemStack card : attached.filtercards$getAttachedCards()) {
            Block.popResource(level, event.getPos(), card);
        }
        // Emptying the list after the drops leaves the block entity holding no copy of the popped
        // stacks.
        attached.filtercards$clearAttachedCards();
    }

    /**
     * Matches on the registry key. For example, "refinedstorage:crafting_grid" passes, while
     * "refinedstorage:controller" fails because its path lacks "grid".
     */
    private static boolean isGrid(Block block) {
        var id = BuiltInRegistries.BLOCK.getKey(block);
        return id != null
                && (id.getNamespace().equals("refinedstorage") || id.getNamespace().equals("refinedstorage2"))
                && id.getPath().contains("grid");
    }
}
