/*
 * Gives block entities an in-memory list of one-count filter card stacks that is exposed through
 * AttachedCardsAccess and capped at 54 entries. Every add, remove or clear marks the block entity
 * changed and sends a block update through filtercards$sync. Saving stores each card as an encoded
 * string under one namespaced key. Loading clears the list and rebuilds fresh filter-card stacks
 * from those strings, so only the card data outlives a save.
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

/**
 * The target is the base BlockEntity, so every block entity carries the list. Placing and breaking
 * cards is limited to grid blocks by the event handler.
 */
@Mixin(BlockEntity.class)
public abstract class GridBlockEntityAttachedCardsMixin implements AttachedCardsAccess
{
    @Unique
    private final List<ItemStack> filtercards$attached = new ArrayList<>();
    @Unique
    private static final String FILTERCARDS_KEY = "filtercards:attached_cards";

    @Override
    public List<ItemStack> filtercards$getAttachedCards()
    {
        // Returns copies, so callers can pop, drop or change the returned stacks without touching
        // the stored ones.
        return filtercards$attached.stream().map(ItemStack::copy).toList();
    }

    @Override
    public void filtercards$addAttachedCard(ItemStack stack)
    {
        // A refused card is ignored without any signal. Callers tell a full grid apart by
        // comparing the list size before and after the call.
        if (filtercards$attached.size() >= 54 || stack.isEmpty())
            return;
        ItemStack copy = stack.copy();
        copy.setCount(1);
        filtercards$attached.add(copy);
        filtercards$sync();
    }

    @Override
    public ItemStack filtercards$removeAttachedCard()
    {
        if (filtercards$attached.isEmpty())
            return ItemStack.EMPTY;
        // Removes from the end, so cards come back in last-in, first-out order.
        ItemStack removed = filtercards$attached.remove(filtercards$attached.size() - 1);
        filtercards$sync();
        return removed;
    }

    @Override
    public void filtercards$clearAttachedCards()
    {
        filtercards$attached.clear();
        filtercards$sync();
    }

    @Inject(method = "saveAdditional", at = @At("TAIL"))
    private void filtercards$save(CompoundTag tag, CallbackInfo ci)
    {
        if (filtercards$attached.isEmpty())
        {
            // The key is removed when the list is empty so that no stale list stays in the tag.
            tag.remove(FILTERCARDS_KEY);
            return;
        }
        ListTag cards = new ListTag();
        for (ItemStack stack : filtercards$attached)
            cards.add(StringTag.valueOf(FilterCardCodec.encode(FilterCardItem.read(stack))));
        tag.put(FILTERCARDS_KEY, cards);
    }

    @Inject(method = "load", at = @At("TAIL"))
    private void filtercards$load(CompoundTag tag, CallbackInfo ci)
    {
        filtercards$attached.clear();
        // A missing key gives an empty list, and loading keeps the same 54-card limit.
        ListTag cards = tag.getList(FILTERCARDS_KEY, Tag.TAG_STRING);
        for (int i = 0; i < cards.size() && i < 54; i++)
        {
            ItemStack stack = new ItemStack(FilterCardsNeoForge.FILTER_CARD.get());
            FilterCardItem.write(stack, FilterCardCodec.decode(cards.getString(i)));
            filtercards$attached.add(stack);
        }
    }

    @Unique
    private void filtercards$sync()
    {
        BlockEntity self = (BlockEntity) (Object) this;
        self.setChanged();
        Level level = self.getLevel();
        // A block entity with no level yet only gets the dirty flag. Otherwise the update with
        // identical old and new states pushes the changed data out.
        if (level != null)
            level.sendBlockUpdated(self.getBlockPos(), self.getBlockState(), self.getBlockState(), Block.UPDATE_ALL);
    }
}
