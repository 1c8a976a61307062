/*
 * Reacts to right-clicks on, and breaking of, blocks whose registry id has namespace
 * refinedstorage and a path containing grid, when their block entity implements
 * AttachedCardsAccess. A sneaking right-click either attaches a held filter card or hands one
 * attached card back, and breaking the grid spills all attached cards into the world.
 */
package com.zallatec.filtercards.forge;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class AttachedCardsEvents {
    @SubscribeEvent
    public void onGridUse(PlayerInteractEvent.RightClickBlock event) {
        Player player = event.getEntity();
        if (!player.m_6144_() || !isGrid(event.getLevel().m_8055_(event.getPos()).m_60734_())) {
            return;
        }

        BlockEntity blockEntity = event.getLevel().m_7702_(event.getPos());
        if (!(blockEntity instanceof AttachedCardsAccess attached)) {
            return;
        }

        // Sneak-use with a card attaches it; sneak-use with empty hands takes the last card back.
        ItemStack held = event.getItemStack();
        boolean insertingCard = held.m_150930_(FilterCardsForge.FILTER_CARD.get());
        // Any other held item, or a non-empty player.m_21205_(), leaves the click to normal block
        // handling.
        if (!insertingCard && (!held.m_41619_() || !player.m_21205_().m_41619_())) {
            return;
        }
        if (!insertingCard && attached.filtercards$getAttachedCards().isEmpty()) {
            return;
        }

        // Once claimed, the click is cancelled with SUCCESS on both sides, but the list changes
        // only where level.f_46443_ is false.
        event.setCancellationResult(InteractionResult.SUCCESS);
        event.setCanceled(true);
        if (event.getLevel().f_46443_) {
            return;
        }

        if (insertingCard) {
            // filtercards$addAttachedCard reports nothing, so growth of the list is what shows
            // acceptance; the card is used up only then, and only while the f_35937_ abilities
            // flag is off.
            int before = attached.filtercards$getAttachedCards().size();
            attached.filtercards$addAttachedCard(held);
            // A full grid refuses the card, which then stays in hand.
            if (attached.filtercards$getAttachedCards().size() > before && !player.m_150110_().f_35937_) {
                held.m_41774_(1);
            }
        } else {
            ItemStack card = attached.filtercards$removeAttachedCard();
            if (!player.m_150109_().m_36054_(card)) {
                player.m_36176_(card, false);
            }
        }
    }

    @SubscribeEvent
    public void onGridBreak(BlockEvent.BreakEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level)) {
            return;
        }
        if (!isGrid(event.getState().m_60734_())) {
            return;
        }

        BlockEntity blockEntity = level.m_7702_(event.getPos());
        if (!(blockEntity instanceof AttachedCardsAccess attached)) {
            return;
        }

        for (ItemStack card : attached.filtercards$getAttachedCards()) {
            Block.m_49840_(level, event.getPos(), card);
        }
        // Clearing after spawning each card at the block position leaves the block entity without
        // the stacks that are now in the world.
        attached.filtercards$clearAttachedCards();
    }

    private static boolean isGrid(Block block) {
        // refinedstorage:grid passes, refinedstorage:controller fails on its path, and a null id
        // counts as not a grid.
        ResourceLocation id = BuiltInRegistries.f_256975_.m_7981_(block);
        return id != null
                && id.m_135827_().equals("refinedstorage")
                && id.m_135815_().contains("grid");
    }
}
