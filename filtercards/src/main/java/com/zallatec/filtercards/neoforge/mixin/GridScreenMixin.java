/*
 * Adds a filter-card selector to Refined Storage's grid screen. A side button toggles a panel
 * drawn over the grid. The panel lists an "All" row followed by each distinct filter card found in
 * the player's main inventory, then the offhand, then the cards attached to the grid's block
 * entity. Clicking a row sets the active card, which GridViewMixin reads through GridScreenAccess
 * to narrow the view. The render, click and scroll hooks share the open flag and the scroll
 * offset, and every call to filtercards$getCards clamps the offset to the current list.
 */
package com.zallatec.filtercards.neoforge.mixin;

import com.zallatec.filtercards.core.FilterCardCodec;
import com.zallatec.filtercards.core.FilterCardData;
import com.zallatec.filtercards.core.FilterCardSummary;
import com.zallatec.filtercards.neoforge.AttachedCardsAccess;
import com.zallatec.filtercards.neoforge.FilterCardItem;
import com.zallatec.filtercards.neoforge.FilterCardsNeoForge;
import com.zallatec.filtercards.neoforge.GridScreenAccess;
import com.refinedmods.refinedstorage.container.GridContainerMenu;
import com.refinedmods.refinedstorage.screen.grid.GridScreen;
import com.refinedmods.refinedstorage.screen.widget.sidebutton.SideButton;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(GridScreen.class)
public abstract class GridScreenMixin implements GridScreenAccess
{
    /**
     * Null means the "All" row is selected and no card filtering applies.
     */
    @Unique
    private FilterCardData filtercards$active;
    @Unique
    private boolean filtercards$selectorOpen;
    @Unique
    private int filtercards$scroll;
    /**
     * Kept so that mouseClicked can tell a press on this button apart from a click outside the
     * panel.
     */
    @Unique
    private SideButton filtercards$button;

    @Inject(method = "onPostInit", at = @At("TAIL"), remap = false)
    private void filtercards$addButton(int x, int y, CallbackInfo callback)
    {
        GridScreen screen = (GridScreen) (Object) this;
        screen.addSideButton(filtercards$button = new FilterCardsSideButton(screen));
    }

    @Override
    public FilterCardData filtercards$getActive()
    {
        return filtercards$active;
    }

    @Override
    public boolean filtercards$isSelectorOpen()
    {
        return filtercards$selectorOpen;
    }

    @Override
    public void filtercards$setSelectorOpen(boolean open)
    {
        filtercards$selectorOpen = open;
    }

    @Override
    public int filtercards$getScroll()
    {
        return filtercards$scroll;
    }

    @Override
    public void filtercards$setScroll(int scroll)
    {
        filtercards$scroll = scroll;
    }

    @Override
    public void filtercards$select(FilterCardData card)
    {
        // The field is set before sorting, so the view's filter, which reads it through
        // GridScreenAccess, sees the new card.
        filtercards$active = card;
        ((GridScreen) (Object) this).getView().sort();
    }

    @Inject(method = "render", at = @At("TAIL"))
    private void filtercards$renderSelector(GuiGraphics graphics, int mouseX, int mouseY, float partialTick,
                                            CallbackInfo callback)
    {
        if (!filtercards$selectorOpen)
            return;
        List<ItemStack> cards = filtercards$getCards();
        GridScreen screen = (GridScreen) (Object) this;
        int left = screen.getGuiLeft() + 8;
        int top = screen.getGuiTop() + 6;
        // The row count is cards plus the All row, minus the scroll offset, clamped to 1..7. With
        // 10 cards and scroll 3 that gives 11 - 3 = 8, so 7 rows; with 2 cards and scroll 0 it
        // gives 3 rows.
        int rows = Math.min(7, Math.max(1, cards.size() + 1 - filtercards$scroll));
        // Each row is 20 pixels tall, with 2 pixels of padding above and below, inside a panel 164
        // pixels wide.
        int height = rows * 20 + 4;
        graphics.fill(left, top, left + 164, top + height, 0xF02B2B2B);
        graphics.fill(left + 1, top + 1, left + 163, top + height - 1, 0xFF4B4B4B);

        FilterCardData active = filtercards$active;
        for (int row = 0; row < rows; row++)
        {
            // Index 0 is the All row, so a card sits at index - 1 in the list.
            int index = filtercards$scroll + row;
            boolean all = index == 0;
            ItemStack stack = all ? new ItemStack(Items.CHEST) : cards.get(index - 1);
            FilterCardData data = all ? null : FilterCardItem.read(stack);
            // A card row is highlighted when its data equals the active card, so duplicates that
            // have equal data would all light up.
            boolean selected = all ? active == null : active != null && active.equals(data);
            int y = top + 2 + row * 20;

            graphics.fill(left + 2, y, left + 162, y + 19, selected ? 0xFF686868 : 0xFF3A3A3A);
            graphics.renderItem(stack, left + 4, y + 1);
            String label = all ? "All"
                    : data.getName().isEmpty() ? "Filter Card" : data.getName();
            // Long names are cut to 17 characters plus an ellipsis. A 20-character name shows its
            // first 17 characters followed by "…".
            if (label.length() > 18)
                label = label.substring(0, 17) + "\u2026";
            graphics.drawString(Minecraft.getInstance().font, label,
                    left + 25, y + 6, 0xFFE0E0E0, false);

            // The hover band is 19 pixels tall, the same as the row fill, so the 1-pixel gap
            // between rows shows no tooltip.
            if (mouseX >= left && mouseX < left + 164 && mouseY >= y && mouseY < y + 19)
            {
                graphics.renderTooltip(Minecraft.getInstance().font,
                        Component.literal(all ? "All resources" : FilterCardSummary.hoverText(data, 3)),
                        mouseX, mouseY);
            }
        }
    }

    @Inject(method = "mouseClicked", at = @At("HEAD"), cancellable = true)
    private void filtercards$selectRow(double mouseX, double mouseY, int button,
                                       CallbackInfoReturnable<Boolean> callback)
    {
        if (!filtercards$selectorOpen)
            return;

        GridScreen screen = (GridScreen) (Object) this;
        int left = screen.getGuiLeft() + 8;
        int top = screen.getGuiTop() + 6;
        List<ItemStack> cards = filtercards$getCards();
        // Integer truncation maps the y position to a row. With top 106 and mouseY 150, (150 -
        // 108) / 20 = 2.1, which becomes 2, plus the scroll offset. Positions just above the first
        // row also truncate to 0, so the bounds check below must exclude them.
        int index = (int) ((mouseY - top - 2) / 20) + filtercards$scroll;
        int visibleRows = Math.min(7, Math.max(1, cards.size() + 1 - filtercards$scroll));

        // Only a left click inside the visible rows selects a row, and the index must point at the
        // All row or at an existing card.
        if (button == 0
                && mouseX >= left && mouseX < left + 164
                && mouseY >= top + 2 && mouseY < top + 2 + visibleRows * 20
                && index >= filtercards$scroll && index < filtercards$scroll + visibleRows
                && index <= cards.size())
        {
            filtercards$select(index == 0 ? null : FilterCardItem.read(cards.get(index - 1)));
            filtercards$selectorOpen = false;
            // Returning true consumes the click, so the grid underneath does not also react to it.
            callback.setReturnValue(true);
        }
        // The side button's own press closes the panel, so a click on it is not an outside click.
        else if ((mouseX < left || mouseX >= left + 164 || mouseY < top || mouseY >= top + 2 + 7 * 20)
                && !filtercards$button.isMouseOver(mouseX, mouseY))
        {
            // The outside click closes the panel without being consumed, so the grid still handles
            // it.
            filtercards$selectorOpen = false;
        }
    }

    @Inject(method = "mouseScrolled", at = @At("HEAD"), cancellable = true)
    private void filtercards$scrollSelector(double mouseX, double mouseY, double horizontal, double vertical,
                                            CallbackInfoReturnable<Boolean> callback)
    {
        if (!filtercards$selectorOpen)
            return;

        GridScreen screen = (GridScreen) (Object) this;
        int left = screen.getGuiLeft() + 8;
        int top = screen.getGuiTop() + 6;
        int visibleRows = Math.min(7, Math.max(1, filtercards$getCards().size() + 1 - filtercards$scroll));
        // Scrolling only takes over when the pointer is over the visible rows. Elsewhere the
        // grid's own scrolling runs.
        if (mouseX < left || mouseX >= left + 164 || mouseY < top + 2
                || mouseY >= top + 2 + visibleRows * 20)
            return;

        // The maximum offset is cards + 1 - 7, so 10 cards give a maximum of 4. A negative
        // vertical delta moves the offset down by one row.
        int max = Math.max(0, filtercards$getCards().size() + 1 - 7);
        filtercards$scroll = Math.max(0, Math.min(max,
                filtercards$scroll + (vertical < 0 ? 1 : -1)));
        callback.setReturnValue(true);
    }

    @Unique
    private List<ItemStack> filtercards$getCards()
    {
        // Cards are keyed by their encoded data in insertion order, so identical cards appear
        // once, at the position where they were first found.
        LinkedHashMap<String, ItemStack> unique = new LinkedHashMap<>();
        Minecraft minecraft = Minecraft.getInstance();
        // With no player the list is empty and the scroll offset is left unclamped.
        if (minecraft.player == null)
            return new ArrayList<>();

        for (ItemStack stack : minecraft.player.getInventory().items)
            filtercards$addUnique(unique, stack);
        for (ItemStack stack : minecraft.player.getInventory().offhand)
            filtercards$addUnique(unique, stack);
        if (((GridContainerMenu) ((GridScreen) (Object) this).getMenu()).getBlockEntity() instanceof AttachedCardsAccess attached)
        {
            for (ItemStack stack : attached.filtercards$getAttachedCards())
                filtercards$addUnique(unique, stack);
        }
        List<ItemStack> cards = new ArrayList<>(unique.values());
        // The scroll offset is clamped here as a side effect because the card list can shrink
        // between frames, for example when a card leaves the inventory.
        filtercards$scroll = Math.max(0, Math.min(filtercards$scroll, Math.max(0, cards.size() + 1 - 7)));
        return cards;
    }

    @Unique
    private static void filtercards$addUnique(Map<String, ItemStack> cards, ItemStack stack)
    {
        if (stack.is(FilterCardsNeoForge.FILTER_CARD.get()))
            cards.putIfAbsent(FilterCardCodec.encode(FilterCardItem.read(stack)), stack);
    }

    private static final class FilterCardsSideButton extends SideButton
    {
        private final GridScreen screen;

        private FilterCardsSideButton(GridScreen screen)
        {
            super(screen);
            this.screen = screen;
        }

        @Override
        public void onPress()
        {
            GridScreenAccess access = (GridScreenAccess) screen;
            access.filtercards$setSelectorOpen(!access.filtercards$isSelectorOpen());
            // Every toggle resets the scroll offset, so a reopened panel starts at the All row.
            access.filtercards$setScroll(0);
        }

        @Override
        protected String getSideButtonTooltip()
        {
            FilterCardData active = ((GridScreenAccess) screen).filtercards$getActive();
            return active == null ? "Filter Cards: All"
                    : "Filter Cards: " + (active.getName().isEmpty() ? "Filter Card" : active.getName());
        }

        @Override
        protected void renderButtonIcon(GuiGraphics graphics, int x, int y)
        {
            graphics.renderItem(new ItemStack(FilterCardsNeoForge.FILTER_CARD.get()), x, y);
        }
    }
}
