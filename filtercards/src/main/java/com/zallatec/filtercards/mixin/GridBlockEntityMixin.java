/*
 * Adds an attached-card list to each Refined Storage grid block entity and implements the access
 * interface over it. The list works as a stack: adding appends and removing takes the last
 * element. Each stored card has count 1. getAttachedCards returns copies, so callers cannot alter
 * the stored stacks. Adding and removing mark the entity changed and, on a server level, send a
 * block update, while loading does neither.
 */
package com.zallatec.filtercards.mixin;

import com.zallatec.filtercards.grid.AttachedFilterCardsAccess;
import com.refinedmods.refinedstorage.common.grid.AbstractGridBlockEntity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin(AbstractGridBlockEntity.class)
public abstract class GridBlockEntityMixin implements AttachedFilterCardsAccess {
    @Unique
    private final List<ItemStack> filtercards$cards = new ArrayList<>();

    @Override
    public List<ItemStack> filtercards$getAttachedCards() {
        final List<ItemStack> copies = new ArrayList<>(filtercards$cards.size());
        for (final ItemStack card : filtercards$cards) {
            copies.add(card.copy());
        }
        return copies;
    }

    @Override
    public void filtercards$loadAttachedCards(final List<ItemStack> cards) {
        // Replaces rather than merges, and it is called from the persistence load hook, so it
        // skips marking the entity changed.
        filtercards$cards.clear();
        for (final ItemStack card : cards) {
            filtercards$cards.add(card.copyWithCount(1));
        }
    }

    @Override
    public void filtercards$addAttachedCard(final ItemStack card) {
        filtercards$cards.add(card.copyWithCount(1));
        filtercards$markChanged();
    }

    @Override
    public ItemStack filtercards$removeAttachedCard() {
        if (filtercards$cards.isEmpty()) {
            // An empty list returns ItemStack.EMPTY rather than null.
            return ItemStack.EMPTY;
        }
        // Takes the newest card, so cards come back in reverse order of attaching.
        final ItemStack card = filtercards$cards.remove(filtercards$cards.size() - 1);
        filtercards$markChanged();
        return card;
    }

    @Unique
    private void filtercards$markChanged() {
        final BlockEntity entity = (BlockEntity) (Object) this;
        entity.setChanged();
        // The level can be null when the entity is not in a world, and client levels send no
        // update.
        if (entity.getLevel() != null && !entity.getLevel().isClientSide()) {
            entity.getLevel().sendBlockUpdated(entity.getBlockPos(), entity.getBlockState(), entity.getBlockState(), Block.UPDATE_ALL);
        }
    }
}
