/*
 * Draws a "Filter" button on the Refined Storage grid screen and a drop-down panel of filter
 * cards, and sends the chosen row to the menu's GridFilterAccess. Row 0 is always "All". Later
 * rows are the distinct cards found in two player inventory lists and among the grid's attached
 * cards, deduplicated by their encoded data. render, mouseClicked and mouseScrolled share the open
 * flag and the scroll offset, and each one rebuilds the card list and the same geometry, so those
 * numbers must change together.
 */
package com.zallatec.filtercards.fabric1201.mixin;

import com.zallatec.filtercards.core.FilterCardCodec;
import com.zallatec.filtercards.core.FilterCardData;
import com.zallatec.filtercards.core.FilterCardSummary;
import com.zallatec.filtercards.fabric.AttachedCardsAccess;
import com.zallatec.filtercards.fabric.FilterCardItem;
import com.zallatec.filtercards.fabric.FilterCardsFabric;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_465;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Pseudo
@Mixin(targets = "com.refinedmods.refinedstorage2.platform.common.screen.grid.AbstractGridScreen", remap = false)
public abstract class LegacyGridScreenMixin {
    /**
     * Set by the button toggle. Cleared by choosing a row or clicking outside the panel.
     */
    @Unique
    private boolean filtercards$open;

    /**
     * Index of the first visible row, where 0 is All. getCards clamps it to 0 through count+1-7.
     */
    @Unique
    private int filtercards$scroll;

    /**
     * Row pitch in pixels. Each row is filled 19 high, leaving a 1-pixel gap.
     */
    @Unique
    private static final int filtercards$ROW = 20;

    @Inject(method = "render", at = @At("TAIL"), remap = false)
    private void filtercards$renderPanel(class_332 graphics, int mouseX, int mouseY, float tick, CallbackInfo callback) {
        class_465<?> screen = (class_465<?>) (Object) this;
        ScreenPositionAccessor position = (ScreenPositionAccessor) screen;
        // The button is 50 by 18 at offset 165, 4 from the screen corner. mouseClicked repeats
        // these numbers for its hit test.
        int buttonLeft = position.filtercards$getLeftPos() + 165;
        int buttonTop = position.filtercards$getTopPos() + 4;
        graphics.method_25294(buttonLeft, buttonTop, buttonLeft + 50, buttonTop + 18, 0xFF1B1B1B);
        graphics.method_25294(buttonLeft + 1, buttonTop + 1, buttonLeft + 49, buttonTop + 17, 0xFF555555);
        graphics.method_51433(class_310.method_1551().field_1772, "Filter", buttonLeft + 4, buttonTop + 5, 0xFFE0E0E0, false);
        if (mouseX >= buttonLeft && mouseX < buttonLeft + 50 && mouseY >= buttonTop && mouseY < buttonTop + 18) {
            graphics.method_51438(class_310.method_1551().field_1772, class_2561.method_43470(filtercards$buttonTooltip(screen)), mouseX, mouseY);
        }
        if (!filtercards$open) {
            return;
        }

        List<class_1799> cards = filtercards$getCards();
        int left = position.filtercards$getLeftPos() + 8;
        int top = position.filtercards$getTopPos() + 24;
        // Rows are the cards plus All, minus the scroll, clamped to between 1 and 7. For example,
        // 10 cards at scroll 3 gives min(7, 8) = 7 rows, and 2 cards at scroll 0 gives 3.
        int rows = Math.min(7, Math.max(1, cards.size() + 1 - filtercards$scroll));
        int height = rows * filtercards$ROW + 4;
        graphics.method_25294(left, top, left + 164, top + height, 0xF02B2B2B);
        graphics.method_25294(left + 1, top + 1, left + 163, top + height - 1, 0xFF4B4B4B);

        GridFilterAccess access = (GridFilterAccess) screen.method_17577();
        FilterCardData active = access.filtercards$getActive();
        for (int row = 0; row < rows; row++) {
            int index = filtercards$scroll + row;
            boolean all = index == 0;
            class_1799 stack = all ? new class_1799(class_1802.field_8106) : cards.get(index - 1);
            FilterCardData data = all ? null : FilterCardItem.read(stack);
            int y = top + 2 + row * filtercards$ROW;
            // All is highlighted when no card is active. A card row is highlighted when its data
            // equals the active card.
            boolean selected = all ? active == null : active != null && active.equals(data);
            graphics.method_25294(left + 2, y, left + 162, y + filtercards$ROW - 1, selected ? 0xFF686868 : 0xFF3A3A3A);
            graphics.method_51427(stack, left + 4, y + 1);
            String label = all ? "All" : data.getName().isEmpty() ? "Filter Card" : data.getName();
            // Labels over 19 characters become their first 18 plus an ellipsis. A 25-character
            // name shows 18 characters and "…".
            if (label.length() > 19) {
                label = label.substring(0, 18) + "…";
            }
            graphics.method_51433(class_310.method_1551().field_1772, label, left + 25, y + 6, 0xFFE0E0E0, false);
            if (mouseX >= left && mouseX < left + 164 && mouseY >= y && mouseY < y + filtercards$ROW - 1) {
                graphics.method_51438(class_310.method_1551().field_1772, class_2561.method_43470(all ? "All resources" : FilterCardSummary.hoverText(data, 3)), mouseX, mouseY);
            }
        }
    }

    @Inject(method = "mouseClicked", at = @At("HEAD"), cancellable = true, remap = false)
    private void filtercards$clickPanel(double mouseX, double mouseY, int button, CallbackInfoReturnable<Boolean> callback) {
        class_465<?> screen = (class_465<?>) (Object) this;
        ScreenPositionAccessor position = (ScreenPositionAccessor) screen;
        int buttonLeft = position.filtercards$getLeftPos() + 165;
        int buttonTop = position.filtercards$getTopPos() + 4;
        // Only the left button toggles the panel, and reopening always starts at the top.
        if (button == 0 && mouseX >= buttonLeft && mouseX < buttonLeft + 50 && mouseY >= buttonTop && mouseY < buttonTop + 18) {
            filtercards$open = !filtercards$open;
            filtercards$scroll = 0;
            // Setting a return value cancels the screen's own handling, so the click does not
            // reach the grid underneath.
            callback.setReturnValue(true);
            return;
        }
        if (!filtercards$open) {
            return;
        }

        List<class_1799> cards = filtercards$getCards();
        int left = position.filtercards$getLeftPos() + 8;
        int top = position.filtercards$getTopPos() + 24;
        // The row under the cursor is the offset from the first row, divided by 20, plus the
        // scroll. At mouseY = top+45 with scroll 2, 43/20 truncates to 2, giving index 4, the
        // fourth card. Truncation also maps a point just above the first row to 0, which the
        // mouseY >= top+2 test below rejects.
        int index = (int) ((mouseY - top - 2) / filtercards$ROW) + filtercards$scroll;
        int visibleRows = Math.min(7, Math.max(1, cards.size() + 1 - filtercards$scroll));
        if (button == 0 && mouseX >= left && mouseX < left + 164 && mouseY >= top + 2 && mouseY < top + 2 + visibleRows * filtercards$ROW
                && index >= filtercards$scroll && index < filtercards$scroll + visibleRows && index <= cards.size()) {
            GridFilterAccess access = (GridFilterAccess) screen.method_17577();
            if (index == 0) {
                access.filtercards$selectAll();
            } else {
                // The card's data is passed, not the stack.
                access.filtercards$select(FilterCardItem.read(cards.get(index - 1)));
            }
            filtercards$open = false;
            callback.setReturnValue(true);
            return;
        }

        // A click outside the panel's largest area closes the panel and still reaches the screen.
        // That area is 164 wide and 140 high, which is 7 rows of 20. A click inside the area but
        // off any row leaves the panel open.
        if (mouseX < left || mouseX >= left + 164 || mouseY < top || mouseY >= top + 140) {
            filtercards$open = false;
        }
    }

    @Inject(method = "mouseScrolled", at = @At("HEAD"), cancellable = true, remap = false)
    private void filtercards$scrollPanel(double mouseX, double mouseY, double horizontal, double vertical, CallbackInfoReturnable<Boolean> callback) {
        if (!filtercards$open || vertical == 0) return;
        class_465<?> screen = (class_465<?>) (Object) this;
        ScreenPositionAccessor position = (ScreenPositionAccessor) screen;
        int left = position.filtercards$getLeftPos() + 8;
        int top = position.filtercards$getTopPos() + 24;
        int visibleRows = Math.min(7, Math.max(1, filtercards$getCards().size() + 1 - filtercards$scroll));
        if (mouseX < left || mouseX >= left + 164 || mouseY < top + 2 || mouseY >= top + 2 + visibleRows * filtercards$ROW) return;
        // The largest scroll keeps seven rows showing. With 10 cards it is 11-7 = 4.
        int max = Math.max(0, filtercards$getCards().size() + 1 - 7);
        // A negative vertical value moves one row down, a positive one moves one row up, and the
        // result stays within 0 to max.
        filtercards$scroll = Math.max(0, Math.min(max, filtercards$scroll + (vertical < 0 ? 1 : -1)));
        callback.setReturnValue(true);
    }

    @Unique
    private String filtercards$buttonTooltip(class_465<?> screen) {
        FilterCardData active = ((GridFilterAccess) screen.method_17577()).filtercards$getActive();
        return active == null ? "Filter Cards: All" : "Filter Cards: " + (active.getName().isEmpty() ? "Filter Card" : active.getName());
    }

    @Unique
    private List<class_1799> filtercards$getCards() {
        class_746 player = class_310.method_1551().field_1724;
        LinkedHashMap<String, class_1799> unique = new LinkedHashMap<>();
        // With no client player the list is empty and only All shows, since the row count never
        // drops below 1.
        if (player == null) return new ArrayList<>();
        for (class_1799 stack : player.method_31548().field_7547) {
            // putIfAbsent keeps the first stack found for each encoding, so inventory copies take
            // precedence over attached ones, and the scan order sets the row order.
            if (stack.method_31574(FilterCardsFabric.FILTER_CARD)) unique.putIfAbsent(FilterCardCodec.encode(FilterCardItem.read(stack)), stack);
        }
        for (class_1799 stack : player.method_31548().field_7544) {
            if (stack.method_31574(FilterCardsFabric.FILTER_CARD)) unique.putIfAbsent(FilterCardCodec.encode(FilterCardItem.read(stack)), stack);
        }
        try {
            Object menu = ((class_465<?>) (Object) this).method_17577();
            // Menus without a getBlockEntity method are skipped silently, and no attached cards
            // are listed.
            Object blockEntity = menu.getClass().getMethod("getBlockEntity").invoke(menu);
            if (blockEntity instanceof AttachedCardsAccess attached) {
                for (class_1799 stack : attached.filtercards$getAttachedCards()) unique.putIfAbsent(FilterCardCodec.encode(FilterCardItem.read(stack)), stack);
            }
        } catch (ReflectiveOperationException ignored) {
        }
        List<class_1799> cards = new ArrayList<>(unique.values());
        // Pulls the scroll back when the card count shrinks, so the visible rows never start past
        // the end.
        filtercards$scroll = Math.max(0, Math.min(filtercards$scroll, Math.max(0, cards.size() + 1 - 7)));
        return cards;
    }
}
