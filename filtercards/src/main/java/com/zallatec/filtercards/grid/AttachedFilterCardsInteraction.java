/*
 * Handles sneaking players attaching filter cards to a Refined Storage grid block and taking them
 * back. assign moves one card from the held stack into the block entity's list. retrieve pops the
 * most recently attached card into the player's inventory. Both return PASS to let normal handling
 * continue. Both change state only when the level is not client-side, yet report SUCCESS on either
 * side.
 */
package com.zallatec.filtercards.grid;

import com.refinedmods.refinedstorage.common.grid.AbstractGridBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class AttachedFilterCardsInteraction {
    /**
     * Only an item registered under exactly this id counts as a card.
     */
    private static final Identifier CARD_ID = Identifier.fromNamespaceAndPath("filtercards", "filter_card");

    private AttachedFilterCardsInteraction() {
    }

    public static boolean isCard(final ItemStack stack) {
        return BuiltInRegistries.ITEM.getKey(stack.getItem()).equals(CARD_ID);
    }

    public static InteractionResult assign(
            final Level level,
            final Player player,
            final BlockPos pos,
            final ItemStack stack
    ) {
        // assign needs sneaking and a card in hand, and any other case passes.
        if (player == null || !player.isShiftKeyDown() || !isCard(stack)) {
            return InteractionResult.PASS;
        }
        if (!(level.getBlockEntity(pos) instanceof AbstractGridBlockEntity)) {
            return InteractionResult.PASS;
        }
        if (!level.isClientSide()) {
            ((AttachedFilterCardsAccess) level.getBlockEntity(pos)).filtercards$addAttachedCard(stack);
            if (!player.getAbilities().instabuild) {
                stack.shrink(1);
            }
        }
        return InteractionResult.SUCCESS;
    }

    public static InteractionResult retrieve(final Level level, final Player player, final BlockPos pos) {
        // Needing an empty main hand keeps retrieval apart from assign, which needs a card in
        // hand.
        if (!player.isShiftKeyDown() || !player.getMainHandItem().isEmpty()) {
            return InteractionResult.PASS;
        }
        if (!(level.getBlockEntity(pos) instanceof AbstractGridBlockEntity)) {
            return InteractionResult.PASS;
        }
        final AttachedFilterCardsAccess access =
                (AttachedFilterCardsAccess) level.getBlockEntity(pos);
        // With no cards attached this passes, so the block's normal use still runs.
        if (access.filtercards$getAttachedCards().isEmpty()) {
            return InteractionResult.PASS;
        }
        if (!level.isClientSide()) {
            final ItemStack card = access.filtercards$removeAttachedCard();
            // Inventory.add returns false when the card did not fit, and the card is then dropped
            // into the world.
            if (!player.getInventory().add(card)) {
                player.drop(card, false);
            }
        }
        return InteractionResult.SUCCESS;
    }
}
