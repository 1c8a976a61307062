/*
 * Mixes a list of attached filter cards into the base block entity class and implements
 * AttachedCardsAccess over it, so any block entity can be cast to that interface, not only grids.
 * The list holds at most 54 one-item copies, and every change calls filtercards$sync. On save the
 * cards are written under one key as a list of FilterCardCodec strings. On load that list is
 * decoded into fresh filter card stacks, which replace whatever the list held.
 */
package com.zallatec.filtercards.fabric1201.mixin;

import com.zallatec.filtercards.core.FilterCardCodec;
import com.zallatec.filtercards.fabric.AttachedCardsAccess;
import com.zallatec.filtercards.fabric.FilterCardItem;
import com.zallatec.filtercards.fabric.FilterCardsFabric;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;
import net.minecraft.class_2586;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_2586.class)
public abstract class GridBlockEntityAttachedCardsMixin implements AttachedCardsAccess {
    /**
     * Insertion order is stacking order. Removal always takes the last element, so cards come back
     * last-in, first-out.
     */
    @Unique
    private final List<class_1799> filtercards$attached = new ArrayList<>();

    @Unique
    private static final String FILTERCARDS_KEY = "filtercards:attached_cards";

    @Override
    public List<class_1799> filtercards$getAttachedCards() {
        // Returns copies in an unmodifiable list, so callers can shrink or edit the stacks without
        // touching the stored cards.
        return filtercards$attached.stream().map(class_1799::method_7972).toList();
    }

    @Override
    public void filtercards$addAttachedCard(class_1799 stack) {
        // At 54 cards the call returns silently and the size stays the same. AttachedCardsEvents
        // relies on that unchanged size to leave the card in hand.
        if (filtercards$attached.size() >= 54 || stack.method_7960()) {
            return;
        }
        class_1799 copy = stack.method_7972();
        copy.method_7939(1);
        filtercards$attached.add(copy);
        filtercards$sync();
    }

    @Override
    public class_1799 filtercards$removeAttachedCard() {
        if (filtercards$attached.isEmpty()) {
            // An empty list yields the empty stack instead of null, so callers can pass the result
            // straight to inventory code.
            return class_1799.field_8037;
        }
        class_1799 removed = filtercards$attached.remove(filtercards$attached.size() - 1);
        filtercards$sync();
        return removed;
    }

    @Override
    public void filtercards$clearAttachedCards() {
        filtercards$attached.clear();
        filtercards$sync();
    }

    @Inject(method = "saveAdditional", at = @At("TAIL"))
    private void filtercards$save(class_2487 tag, CallbackInfo ci) {
        // With no cards the key is removed instead of written as an empty list, so a reused tag
        // keeps no stale entry.
        if (filtercards$attached.isEmpty()) {
            tag.method_10551(FILTERCARDS_KEY);
            return;
        }
        class_2499 cards = new class_2499();
        for (class_1799 stack : filtercards$attached) {
            // Only the decoded card data is saved, not the stack, so anything else on the stack
            // does not survive a save.
            cards.add(class_2519.method_23256(FilterCardCodec.encode(FilterCardItem.read(stack))));
        }
        tag.method_10566(FILTERCARDS_KEY, cards);
    }

    @Inject(method = "load", at = @At("TAIL"))
    private void filtercards$load(class_2487 tag, CallbackInfo ci) {
        filtercards$loadList(tag.method_10554(FILTERCARDS_KEY, 8));
    }

    @Unique
    private void filtercards$loadList(class_2499 cards) {
        filtercards$attached.clear();
        // Reading stops at 54 entries to match the add limit, so an oversized saved list is cut
        // short.
        for (int i = 0; i < cards.size() && i < 54; i++) {
            class_1799 stack = new class_1799(FilterCardsFabric.FILTER_CARD);
            FilterCardItem.write(stack, FilterCardCodec.decode(cards.method_10608(i)));
            filtercards$attached.add(stack);
        }
    }

    @Unique
    private void filtercards$sync() {
        // The double cast through Object lets the mixin refer to its target instance as a block
        // entity.
        class_2586 self = (class_2586) (Object) this;
        self.method_5431();
        class_1937 level = self.method_10997();
        // A block entity without a level is only marked dirty.
        if (level != null) {
            level.method_8413(self.method_11016(), self.method_11010(), self.method_11010(), 3);
        }
    }
}
