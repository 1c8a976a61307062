/*
 * Adds a filter-card picker to Refined Storage's grid screen. A side button toggles a panel drawn
 * after the screen's own render; while it is open, clicks and scrolls are intercepted at the head
 * of the screen's handlers. The panel lists an "All" row and then the cards from
 * filtercards$getCards, which is rebuilt on every render, click and scroll. Picking a row stores
 * it as the active card and re-sorts the grid view, whose filter predicate GridViewMixin narrows
 * to that card.
 */
package com.zallatec.filtercards.forge.mixin;

import com.zallatec.filtercards.core.FilterCardCodec;
import com.zallatec.filtercards.core.FilterCardData;
import com.zallatec.filtercards.core.FilterCardSummary;
import com.zallatec.filtercards.forge.AttachedCardsAccess;
import com.zallatec.filtercards.forge.FilterCardItem;
import com.zallatec.filtercards.forge.FilterCardsForge;
import com.zallatec.filtercards.forge.GridScreenAccess;
import com.refinedmods.refinedstorage.container.GridContainerMenu;
import com.refinedmods.refinedstorage.screen.BaseScreen;
import com.refinedmods.refinedstorage.screen.grid.GridScreen;
import com.refinedmods.refinedstorage.screen.widget.sidebutton.SideButton;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(GridScreen.class)
public abstract class GridScreenMixin implements GridScreenAccess {
    /**
     * Null means no card is active, which is also what the All row selects.
     */
    @Unique private FilterCardData filtercards$active;
    @Unique private boolean filtercards$selectorOpen;
    /**
     * Index of the first visible row, counting the All row as index 0; filtercards$getCards clamps
     * it every time it runs.
     */
    @Unique private int filtercards$scroll;
    /**
     * Kept so that selectRow can tell a click on this button from a click outside the panel.
     */
    @Unique private SideButton filtercards$button;

    @Inject(method = "onPostInit", at = @At("TAIL"), remap = false)
    private void filtercards$addButton(int topBarHeight, int footerHeight, CallbackInfo ci) {
        GridScreen screen = (GridScreen) (Object) this;
        ((BaseScreen) screen).addSideButton(filtercards$button = new FilterCardsSideButton(screen));
    }

    @Override public FilterCardData filtercards$getActive() { return filtercards$active; }
    @Override public boolean filtercards$isSelectorOpen() { return filtercards$selectorOpen; }
    @Override public void filtercards$setSelectorOpen(boolean open) { filtercards$selectorOpen = open; }
    @Override public int filtercards$getScroll() { return filtercards$scroll; }
    @Override public void filtercards$setScroll(int scroll) { filtercards$scroll = scroll; }

    /**
     * Calls the view's sort() after storing the card; GridViewMixin reads the stored card whenever
     * getActiveFilters returns.
     */
    @Override
    public void filtercards$select(FilterCardData card) {
        filtercards$active = card;
        ((GridScreen) (Object) this).getView().sort();
    }

    @Inject(method = "render", at = @At("TAIL"))
    private void filtercards$renderSelector(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks, CallbackInfo ci) {
        if (!filtercards$selectorOpen) return;
        List<ItemStack> cards = filtercards$getCards();
        GridScreen screen = (GridScreen) (Object) this;
        int x = screen.getGuiLeft() + 8;
        int y = screen.getGuiTop() + 6;
        // Rows left from the scroll position, All included, kept between 1 and 7: 10 cards at
        // scroll 2 give min(7, 11 - 2) = 7 rows, while 3 cards at scroll 0 give 4 rows and a
        // height of 84 pixels.
        int visibleRows = Math.min(7, Math.max(1, cards.size() + 1 - filtercards$scroll));
        int height = visibleRows * 20 + 4;
        graphics.m_280509_(x, y, x + 164, y + height, 0xF02B2B2B);
        graphics.m_280509_(x + 1, y + 1, x + 163, y + height - 1, 0xFF4B4B4B);

        FilterCardData active = filtercards$active;
        for (int row = 0; row < visibleRows; row++) {
            // Index 0 is the All row; any other index maps to cards[cardIndex - 1].
            int cardIndex = filtercards$scroll + row;
            boolean allRow = cardIndex == 0;
            ItemStack card = allRow ? new ItemStack(Items.f_42009_) : cards.get(cardIndex - 1);
            FilterCardData data = allRow ? null : FilterCardItem.read(card);
            // All is highlighted when no card is active; a card row is highlighted when its data
            // equals the active card.
            boolean selected = allRow ? active == null : active != null && active.equals(data);
            int rowY = y + 2 + row * 20;
            graphics.m_280509_(x + 2, rowY, x + 162, rowY + 19, selected ? 0xFF686868 : 0xFF3A3A3A);
            ItemStack iconStack = card;
            // A non-empty icon id that m_135820_ turns into a registered item replaces the row
            // icon; a null parse or an unregistered id keeps the card stack itself.
            if (data != null && !data.getIconId().isEmpty()) {
                ResourceLocation icon = ResourceLocation.m_135820_(data.getIconId());
                if (icon != null) {
                    Item item = BuiltInRegistries.f_257033_.m_6612_(icon).orElse(null);
                    if (item != null) iconStack = new ItemStack(item);
                }
            }
            graphics.m_280480_(iconStack, x + 4, rowY + 1);
            String title = allRow ? "All" : (data.getName().isEmpty() ? "Filter Card" : data.getName());
            // Titles over 18 characters are cut to 17 plus an ellipsis, so a 25-character name is
            // drawn as 18 characters.
            if (title.length() > 18) title = title.substring(0, 17) + "…";
            graphics.m_280056_(Minecraft.m_91087_().f_91062_, title, x + 25, rowY + 6, 0xFFE0E0E0, false);
            // Hover uses the same 164-by-19 box as the row background and shows
            // FilterCardSummary.hoverText with argument 3 for card rows.
            if (mouseX >= x && mouseX < x + 164 && mouseY >= rowY && mouseY < rowY + 19) {
                graphics.m_280557_(Minecraft.m_91087_().f_91062_,
                        Component.m_237113_(allRow ? "All resources" : FilterCardSummary.hoverText(data, 3)),
                        mouseX, mouseY);
            }
        }
    }

    @Inject(method = "mouseClicked", at = @At("HEAD"), cancellable = true)
    private void filtercards$selectRow(double mouseX, double mouseY, int button, CallbackInfoReturnable<Boolean> cir) {
        if (!filtercards$selectorOpen) return;
        GridScreen screen = (GridScreen) (Object) this;
        int x = screen.getGuiLeft() + 8;
        int y = screen.getGuiTop() + 6;
        List<ItemStack> cards = filtercards$getCards();
        // Row under the pointer: with guiTop 100 (y = 106), mouseY 150 and scroll 1, (150 - 108) /
        // 20 = 2.1 truncates to 2, so clicked is 3 and cards[2] is selected.
        int clicked = (int) ((mouseY - y - 2) / 20) + filtercards$scroll;
        int visibleRows = Math.min(7, Math.max(1, cards.size() + 1 - filtercards$scroll));
        // Selecting needs a left click (button 0) inside the visible rows and an index within the
        // list; setting the return value cancels the grid's own click handling. Other clicks still
        // reach the grid, and only those outside the full 7-row area close the panel.
        if (button == 0 && mouseX >= x && mouseX < x + 164 && mouseY >= y + 2 && mouseY < y + 2 + visibleRows * 20 && clicked >= filtercards$scroll && clicked < filtercards$scroll + visibleRows && clicked <= cards.size()) {
            filtercards$select(clicked == 0 ? null : FilterCardItem.read(cards.get(clicked - 1)));
            filtercards$selectorOpen = false;
            cir.setReturnValue(true);
        } else if ((mouseX < x || mouseX >= x + 164 || mouseY < y || mouseY >= y + 2 + 7 * 20) && !filtercards$button.m_5953_(mouseX, mouseY)) {
            // A click on the side button is not outside: its own press toggles the panel shut.
            filtercards$selectorOpen = false;
        }
    }

    @Inject(method = "mouseScrolled", at = @At("HEAD"), cancellable = true)
    private void filtercards$scrollSelector(double mouseX, double mouseY, double amount, CallbackInfoReturnable<Boolean> cir) {
        if (!filtercards$selectorOpen) return;
        GridScreen screen = (GridScreen) (Object) this;
        int x = screen.getGuiLeft() + 8;
        int y = screen.getGuiTop() + 6;
        int visibleRows = Math.min(7, Math.max(1, filtercards$getCards().size() + 1 - filtercards$scroll));
        // Scrolling is captured only over the visible rows; elsewhere the grid handles it as
        // usual.
        if (mouseX < x || mouseX >= x + 164 || mouseY < y + 2 || mouseY >= y + 2 + visibleRows * 20) return;
        // The last position still fills 7 rows: 10 cards give maxScroll 11 - 7 = 4. A negative
        // amount moves down one row and a positive one moves up one.
        int maxScroll = Math.max(0, filtercards$getCards().size() + 1 - 7);
        filtercards$scroll = Math.max(0, Math.min(maxScroll, filtercards$scroll + (amount < 0 ? 1 : -1)));
        cir.setReturnValue(true);
    }

    @Unique
    private List<ItemStack> filtercards$getCards() {
        // Keyed by the encoded card data, so cards with equal encodings appear once, and insertion
        // order keeps the first one seen: inventory list f_35974_, then f_35976_, then the grid
        // block entity's attached cards.
        LinkedHashMap<String, ItemStack> cards = new LinkedHashMap<>();
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return new ArrayList<>();
        for (ItemStack stack : mc.f_91074_.m_150109_().f_35974_) {
            if (stack.m_150930_(FilterCardsForge.FILTER_CARD.get())) cards.putIfAbsent(FilterCardCodec.encode(FilterCardItem.read(stack)), stack);
        }
        for (ItemStack stack : mc.f_91074_.m_150109_().f_35976_) {
            if (stack.m_150930_(FilterCardsForge.FILTER_CARD.get())) cards.putIfAbsent(FilterCardCodec.encode(FilterCardItem.read(stack)), stack);
        }

        GridScreen screen = (GridScreen) (Object) this;
        GridContainerMenu menu = (GridContainerMenu) (Object) screen.m_6262_();
        // A null block entity fails the instanceof test and adds nothing.
        if (menu.getBlockEntity() instanceof AttachedCardsAccess attachedCards) {
            for (ItemStack stack : attachedCards.filtercards$getAttachedCards()) {
                cards.putIfAbsent(FilterCardCodec.encode(FilterCardItem.read(stack)), stack);
            }
        }
        List<ItemStack> result = new ArrayList<>(cards.values());
        // Side effect: a shorter list pulls scroll back into 0..size + 1 - 7, so scroll 5 with 8
        // cards becomes 2.
        filtercards$scroll = Math.max(0, Math.min(filtercards$scroll, Math.max(0, result.size() + 1 - 7)));
        return result;
    }

    private static final class FilterCardsSideButton extends SideButton {
        private final GridScreen screen;

        private FilterCardsSideButton(GridScreen screen) {
            super(screen);
            this.screen = screen;
        }

        /**
         * Each call flips the panel and resets scroll to 0; this is how a click on the button
         * closes an open panel.
         */
        @Override
        public void m_5691_() {
            GridScreenAccess access = (GridScreenAccess) screen;
            access.filtercards$setSelectorOpen(!access.filtercards$isSelectorOpen());
            access.filtercards$setScroll(0);
        }

        @Override
        protected String getSideButtonTooltip() {
            FilterCardData active = ((GridScreenAccess) screen).filtercards$getActive();
            // Uses the same "Filter Card" fallback as the row titles when the active card has no
            // name.
            return active == null ? "Filter Cards: All" : "Filter Cards: " + (active.getName().isEmpty() ? "Filter Card" : active.getName());
        }

        @Override
        protected void renderButtonIcon(GuiGraphics graphics, int x, int y) {
            graphics.m_280480_(new ItemStack(FilterCardsForge.FILTER_CARD.get()), x, y);
        }
    }
}
