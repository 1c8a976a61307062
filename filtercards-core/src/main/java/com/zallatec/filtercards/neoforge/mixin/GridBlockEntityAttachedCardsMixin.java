/*
 * Gives every block entity a list of up to 54 attached filter cards, saved under one NBT key. Each
 * successful add, remove or clear marks the block changed and sends a block update, and the getter
 * only hands out copies. On save each card is reduced to its encoded filter string. On load the
 * list is rebuilt as fresh filter card stacks from those strings, so only what the codec carries
 * survives a save and load.
 */
package com.zallatec.filtercards.neoforge.mixin;

import com.zallatec.filtercards.core.FilterCardCodec;
import com.zallatec.filtercards.neoforge.AttachedCardsAccess;
import com.zallatec.filtercards.neoforge.FilterCardItem;
import com.zallatec.filtercards.neoforge.FilterCardsNeoForge;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(BlockEntity.class)
public abstract class GridBlockEntityAttachedCardsMixin implements AttachedCardsAccess {
    @Unique private final List<ItemStack> filtercards$attached = new ArrayList<>();
    @Unique private static final String FILTERCARDS_KEY = "filtercards:attached_cards";

    /**
     * Copies each stack so callers cannot change the stored cards, and the returned list is
     * unmodifiable.
     */
    @Override public List<ItemStack> filtercards$getAttachedCards() { return filtercards$attached.stream().map(ItemStack::copy).toList(); }
    /**
     * Empty stacks and additions past 54 cards are ignored without an update; a copy of count 1 is
     * stored, so adding a stack of 5 attaches one card.
     */
    @Override public void filtercards$addAttachedCard(ItemStack stack) { if (filtercards$attached.size() < 54 && !stack.isEmpty()) { ItemStack copy = stack.copy(); copy.setCount(1); filtercards$attached.add(copy); filtercards$sync(); } }
    /**
     * Takes the most recently added card, so the list acts as a stack; with nothing attached it
     * returns ItemStack.EMPTY and sends no update.
     */
    @Override public ItemStack filtercards$removeAttachedCard() { if (filtercards$attached.isEmpty()) return ItemStack.EMPTY; ItemStack removed = filtercards$attached.remove(filtercards$attached.size() - 1); filtercards$sync(); return removed; }
    @Override public void filtercards$clearAttachedCards() { filtercards$attached.clear(); filtercards$sync(); }

    @Inject(method = "saveAdditional", at = @At("TAIL"))
    private void filtercards$save(CompoundTag tag, CallbackInfo ci) {
        // Removes the key when nothing is attached, so the saved tag carries no empty list.
        if (filtercards$attached.isEmpty()) { tag.remove(FILTERCARDS_KEY); return; }
        ListTag list = new ListTag();
        for (ItemStack card : filtercards$attached) list.add(StringTag.valueOf(FilterCardCodec.encode(FilterCardItem.read(card))));
        tag.put(FILTERCARDS_KEY, list);
    }

    @Inject(method = "load", at = @At("TAIL"))
    private void filtercards$load(CompoundTag tag, CallbackInfo ci) {
        filtercards$attached.clear();
        ListTag list = tag.getList(FILTERCARDS_KEY, Tag.TAG_STRING);
        // A missing key gives an empty list, leaving nothing attached; entries past the 54th are
        // dropped, matching the cap in the add method.
        for (int i = 0; i < list.size() && i < 54; i++) {
            ItemStack card = new ItemStack(FilterCardsNeoForge.FILTER_CARD.get());
            FilterCardItem.write(card, FilterCardCodec.decode(list.getString(i)));
            filtercards$attached.add(card);
        }
    }

    /**
     * Marks the block dirty and sends an update to neighbours and clients, so clients see the new
     * list.
     */
    @Unique private void filtercards$sync() { BlockEntity self = (BlockEntity)(Object)this; self.setChanged(); Level level = self.getLevel(); if (level != null) level.sendBlockUpdated(self.getBlockPos(), self.getBlockState(), self.getBlockState(), Block.UPDATE_ALL); }
}
