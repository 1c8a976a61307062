/*
 * Mixed into BlockEntity, so every block entity gains an attached-card list through
 * AttachedCardsAccess. Add, remove and clear change the list and then call filtercards$sync. Save
 * and load hook the end of saveAdditional and load. Each card is reduced to its FilterCardItem
 * data and encoded as a string, and loading builds fresh FILTER_CARD stacks from those strings, so
 * only what FilterCardItem.read captures survives a save.
 */
package com.zallatec.filtercards.forge.mixin;

import com.zallatec.filtercards.core.FilterCardCodec;
import com.zallatec.filtercards.forge.AttachedCardsAccess;
import com.zallatec.filtercards.forge.FilterCardItem;
import com.zallatec.filtercards.forge.FilterCardsForge;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Keeps attached filter cards on block entities and stores them in the block entity's NBT.
 * At most 54 cards are kept.
 */
@Mixin(BlockEntity.class)
public abstract class GridBlockEntityAttachedCardsMixin implements AttachedCardsAccess {
    @Unique
    private final List<ItemStack> filtercards$attached = new ArrayList<>();

    @Unique
    private static final String FILTERCARDS_KEY = "filtercards:attached_cards";

    @Override
    public List<ItemStack> filtercards$getAttachedCards() {
        // Returns an unmodifiable list (Stream.toList) holding m_41777_ results per entry, not the
        // stored stacks themselves.
        return filtercards$attached.stream().map(ItemStack::m_41777_).toList();
    }

    @Override
    public void filtercards$addAttachedCard(ItemStack card) {
        // A full list or an m_41619_ card is ignored without a sync; otherwise the stored entry is
        // the card's m_41777_ result with m_41764_(1) applied.
        if (filtercards$attached.size() >= 54 || card.m_41619_()) return;
        ItemStack copy = card.m_41777_();
        copy.m_41764_(1);
        filtercards$attached.add(copy);
        filtercards$sync();
    }

    @Override
    public ItemStack filtercards$removeAttachedCard() {
        // Removal takes the most recently added card, so add and remove behave as a stack; an
        // empty list returns ItemStack.f_41583_ and skips the sync.
        if (filtercards$attached.isEmpty()) return ItemStack.f_41583_;
        ItemStack removed = filtercards$attached.remove(filtercards$attached.size() - 1);
        filtercards$sync();
        return removed;
    }

    @Override
    public void filtercards$clearAttachedCards() {
        filtercards$attached.clear();
        filtercards$sync();
    }

    @Inject(method = "saveAdditional", at = @At("TAIL"))
    private void filtercards$save(CompoundTag tag, CallbackInfo ci) {
        // Removing the key when empty keeps an earlier saved list from lingering in a reused tag.
        if (filtercards$attached.isEmpty()) {
            tag.m_128473_(FILTERCARDS_KEY);
            return;
        }
        ListTag list = new ListTag();
        for (ItemStack card : filtercards$attached) {
            list.add(StringTag.m_129297_(FilterCardCodec.encode(FilterCardItem.read(card))));
        }
        tag.m_128365_(FILTERCARDS_KEY, list);
    }

    @Inject(method = "load", at = @At("TAIL"))
    private void filtercards$load(CompoundTag tag, CallbackInfo ci) {
        // Clearing first makes load replace rather than append, and the loop drops entries past
        // the 54th, matching the add limit.
        filtercards$attached.clear();
        ListTag list = tag.m_128437_(FILTERCARDS_KEY, 8);
        for (int i = 0; i < list.size() && i < 54; i++) {
            ItemStack card = new ItemStack(FilterCardsForge.FILTER_CARD.get());
            FilterCardItem.write(card, FilterCardCodec.decode(list.m_128778_(i)));
            filtercards$attached.add(card);
        }
    }

    @Unique
    private void filtercards$sync() {
        BlockEntity self = (BlockEntity) (Object) this;
        self.m_6596_();
        // A block entity without a level is only marked with m_6596_; the level call receives its
        // position and state.
        if (self.m_58904_() != null) {
            self.m_58904_().m_7260_(self.m_58899_(), self.m_58900_(), self.m_58900_(), 3);
        }
    }
}
