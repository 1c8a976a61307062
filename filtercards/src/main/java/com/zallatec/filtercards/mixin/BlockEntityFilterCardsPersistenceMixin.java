/*
 * Saves and loads attached filter cards with a block entity's data. It is injected at the end of
 * every BlockEntity save and load but acts only on Refined Storage grid block entities. Saving
 * keeps just the string under filtercards:data in each card's custom data. Loading rebuilds each
 * entry as a new filter_card stack carrying that string. It then replaces the block entity's list
 * through loadAttachedCards.
 */
package com.zallatec.filtercards.mixin;

import com.zallatec.filtercards.grid.AttachedFilterCardsAccess;
import com.refinedmods.refinedstorage.common.grid.AbstractGridBlockEntity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(BlockEntity.class)
public abstract class BlockEntityFilterCardsPersistenceMixin {
    private static final String KEY = "filtercards:attached_cards";

    private static final Identifier CARD_ID = Identifier.fromNamespaceAndPath("filtercards", "filter_card");

    @Inject(method = "saveAdditional", at = @At("TAIL"))
    private void filtercards$save(final ValueOutput output, final CallbackInfo callback) {
        if (!((BlockEntity) (Object) this instanceof AbstractGridBlockEntity)) {
            return;
        }
        final ValueOutput.ValueOutputList list = output.childrenList(KEY);
        for (final ItemStack stack : ((AttachedFilterCardsAccess) this).filtercards$getAttachedCards()) {
            final CustomData data = stack.get(DataComponents.CUSTOM_DATA);
            if (data == null) {
                // A card with no custom data writes no entry, so it is absent after the next load.
                continue;
            }
            // A card whose custom data lacks the key is still written, with an empty string.
            list.addChild().putString("data", data.copyTag().getString("filtercards:data").orElse(""));
        }
        // When nothing was written the key is removed, so grids without cards leave no empty list
        // in their data.
        if (list.isEmpty()) {
            output.discard(KEY);
        }
    }

    @Inject(method = "loadAdditional", at = @At("TAIL"))
    private void filtercards$load(final ValueInput input, final CallbackInfo callback) {
        if (!((BlockEntity) (Object) this instanceof AbstractGridBlockEntity)) {
            return;
        }
        final List<ItemStack> cards = new ArrayList<>();
        // A missing key gives no entries, so loading still calls loadAttachedCards with an empty
        // list and clears any held cards.
        for (final ValueInput entry : input.childrenListOrEmpty(KEY)) {
            // orElseThrow makes the load fail if no item is registered under the card id.
            final ItemStack card = new ItemStack(BuiltInRegistries.ITEM.get(CARD_ID).orElseThrow());
            final CompoundTag data = new CompoundTag();
            // Only the data string survives a save and load, while other components on the
            // original stack are not rebuilt.
            data.putString("filtercards:data", entry.getStringOr("data", ""));
            card.set(DataComponents.CUSTOM_DATA, CustomData.of(data));
            cards.add(card);
        }
        ((AttachedFilterCardsAccess) this).filtercards$loadAttachedCards(cards);
    }
}
