/*
 * Adds a filter-card selector overlay to the grid screen. A side button added at init toggles a
 * panel that lists an "All" row and then the distinct filter cards found in the client's
 * attached-card list, the player's main inventory and the offhand. The render, click and scroll
 * hooks each rebuild that list and recompute the same geometry (panel at left+8, top+6, 164 wide,
 * 20-pixel rows, at most eight rows), so they agree on which row is under the cursor. Picking a
 * row tells the menu, through GridFilterAccess, to select that card or select all, and then closes
 * the panel. The open flag and the scroll offset are the shared state, and getCards clamps the
 * scroll each time it runs.
 */
package com.zallatec.filtercards.mixin;

import com.zallatec.filtercards.core.FilterCardCodec;
import com.zallatec.filtercards.core.FilterCardData;
import com.zallatec.filtercards.core.FilterCardSummary;
import com.zallatec.filtercards.grid.AttachedFilterCardsClient;
import com.zallatec.filtercards.grid.AttachedFilterCardsInteraction;
import com.zallatec.filtercards.grid.FilterCardsSideButtonWidget;
import com.zallatec.filtercards.grid.GridFilterAccess;
import com.refinedmods.refinedstorage.common.grid.screen.AbstractGridScreen;

import java.util.LinkedHashMap;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(AbstractGridScreen.class)
public abstract class GridFilterScreenMixin {
    /**
     * Controls whether the overlay is drawn and whether it takes input. The side button toggles
     * it, and choosing a row or clicking outside the panel clears it.
     */
    @Unique private boolean filtercards$selectorOpen;
    /**
     * Index of the first entry shown. Entry 0 is the "All" row and entry n is card n-1.
     */
    @Unique private int filtercards$scroll;
    @Unique private FilterCardsSideButtonWidget filtercards$button;
    @Unique private static final int filtercards$ROW_HEIGHT = 20;
    /**
     * The panel shows PAGE_SIZE + 1 rows, so a full page is the "All" row plus seven cards.
     */
    @Unique private static final int filtercards$PAGE_SIZE = 7;

    @Inject(method = "init", at = @At("TAIL"), remap = false)
    private void filtercards$addButton(final int rows, CallbackInfo callback) {
        AbstractGridScreen<?> screen = (AbstractGridScreen<?>) (Object) this;
        // Toggling resets scroll, so the panel always opens at the "All" row. The widget is kept
        // so that mouseClicked can exclude the button's own click from the outside-click check.
        screen.addSideButton(filtercards$button = new FilterCardsSideButtonWidget((GridFilterAccess) screen.getMenu(), button -> {
            filtercards$selectorOpen = !filtercards$selectorOpen;
            filtercards$scroll = 0;
        }));
    }

    @Inject(method = "extractContents", at = @At("TAIL"))
    private void filtercards$renderSelector(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick, CallbackInfo callback) {
        if (!filtercards$selectorOpen) return;
        AbstractGridScreen<?> screen = (AbstractGridScreen<?>) (Object) this;
        List<ItemStack> cards = filtercards$getCards();
        final int left = screen.getLeftPos() + 8;
        final int top = screen.getTopPos() + 6;
        // Rows shown are the entries left from scroll (cards + 1 - scroll), clamped to 1..8. With
        // 3 cards and scroll 0 this gives min(8, 4) = 4; with 20 cards and scroll 5 it gives
        // min(8, 16) = 8.
        final int count = Math.min(filtercards$PAGE_SIZE + 1, Math.max(1, cards.size() + 1 - filtercards$scroll));
        final int height = count * filtercards$ROW_HEIGHT + 4;
        // Draws an outer border fill, then an inner fill inset by one pixel on each side.
        graphics.fill(left, top, left + 164, top + height, 0xF02B2B2B);
        graphics.fill(left + 1, top + 1, left + 163, top + height - 1, 0xFF4B4B4B);
        GridFilterAccess access = (GridFilterAccess) screen.getMenu();
        FilterCardData active = access.filtercards$getActive();
        for (int row = 0; row < count; row++) {
            int entryIndex = filtercards$scroll + row;
            int y = top + 2 + row * filtercards$ROW_HEIGHT;
            final boolean isAll = entryIndex == 0;
            ItemStack cardStack = isAll ? new ItemStack(Items.CHEST) : cards.get(entryIndex - 1);
            FilterCardData cardData = isAll ? null : filtercards$read(cardStack);
            // The "All" row is highlighted when no filter is active, and a card row when its
            // decoded data equals the active data.
            boolean selected = isAll ? active == null : active != null && active.equals(cardData);
            graphics.fill(left + 2, y, left + 162, y + 19, selected ? 0xFF686868 : 0xFF3A3A3A);

            ItemStack displayStack = cardStack;
            // Shows the card's configured icon item only if the id parses and resolves to a
            // registered item other than air. Otherwise the card stack itself is drawn.
            if (cardData != null && !cardData.getIconId().isEmpty()) {
                Identifier iconId = Identifier.tryParse(cardData.getIconId());
                if (iconId != null) {
                    Item icon = BuiltInRegistries.ITEM.getOptional(iconId).orElse(Items.AIR);
                    if (!icon.equals(Items.AIR)) displayStack = new ItemStack(icon);
                }
            }
            graphics.item(displayStack, left + 4, y + 1);

            String label = isAll ? "All" : cardData.getName().isEmpty() ? "Filter Card" : cardData.getName();
            // Unnamed cards show "Filter Card". Labels over 20 characters keep 19 and gain an
            // ellipsis, so a 25-character name becomes 19 characters plus "…".
            if (label.length() > 20) label = label.substring(0, 19) + "…";
            graphics.text(Minecraft.getInstance().font, label, left + 25, y + 6, 0xFFE0E0E0, false);

            // The hover test uses only the 19-pixel band of the row, so the 1-pixel gap between
            // rows shows no tooltip.
            if (mouseX >= left && mouseX < left + 164 && mouseY >= y && mouseY < y + 19) {
                if (isAll) graphics.setTooltipForNextFrame(Component.literal("All resources"), mouseX, mouseY);
                else graphics.setTooltipForNextFrame(Component.literal(FilterCardSummary.hoverText(cardData, 3)), mouseX, mouseY);
            }
        }
    }

    /**
     * Only left clicks on a visible row select it and consume the click. Clicks outside the panel
     * close it and still reach the screen; the side button's own press does the closing.
     */
    @Inject(method = "mouseClicked", at = @At("HEAD"), cancellable = true)
    private void filtercards$selectRow(MouseButtonEvent event, boolean doubleClick, CallbackInfoReturnable<Boolean> callback) {
        double mouseX = event.x(); double mouseY = event.y(); int button = event.button();
        if (!filtercards$selectorOpen) return;
        AbstractGridScreen<?> screen = (AbstractGridScreen<?>) (Object) this;
        List<ItemStack> cards = filtercards$getCards();
        final int left = screen.getLeftPos() + 8;
        final int top = screen.getTopPos() + 6;
        // Maps the cursor to an entry. With top = 106, mouseY = 150 and scroll 2, (150 - 108) / 20
        // = 2.1 truncates to 2, giving entry 4, which is card 3. The cast truncates toward zero,
        // so the mouseY >= top + 2 check below is what rejects points above the first row.
        int index = (int) ((mouseY - top - 2) / filtercards$ROW_HEIGHT) + filtercards$scroll;
        final int visibleRows = Math.min(filtercards$PAGE_SIZE + 1, Math.max(1, cards.size() + 1 - filtercards$scroll));
        // Every bound must hold: a left button, inside the panel width, inside the visible rows,
        // and an entry that exists (index <= cards.size()).
        if (button == 0 && mouseX >= left && mouseX < left + 164 && index >= 0 && mouseY >= top + 2 && mouseY < top + 2 + visibleRows * filtercards$ROW_HEIGHT && index <= cards.size() && index < filtercards$scroll + visibleRows) {
            GridFilterAccess access = (GridFilterAccess) screen.getMenu();
            // Entry 0 clears the filter. Any other entry selects the decoded data of card index -
            // 1.
            if (index == 0) access.filtercards$selectAll();
            else access.filtercards$select(filtercards$read(cards.get(index - 1)));
            filtercards$selectorOpen = false;
            callback.setReturnValue(true);
        } else if ((mouseX < left || mouseX >= left + 164 || mouseY < top + 2 || mouseY >= top + 2 + visibleRows * filtercards$ROW_HEIGHT) && !filtercards$button.isMouseOver(mouseX, mouseY)) {
            filtercards$selectorOpen = false;
        }
    }

    @Inject(method = "mouseScrolled", at = @At("HEAD"), cancellable = true)
    private void filtercards$scrollSelector(double mouseX, double mouseY, double horizontal, double vertical, CallbackInfoReturnable<Boolean> callback) {
        // Does nothing while the panel is closed or when there is no vertical movement.
        if (!filtercards$selectorOpen || vertical == 0) return;
        AbstractGridScreen<?> screen = (AbstractGridScreen<?>) (Object) this;
        List<ItemStack> cards = filtercards$getCards();
        final int left = screen.getLeftPos() + 8;
        final int top = screen.getTopPos() + 6;
        final int visibleRows = Math.min(filtercards$PAGE_SIZE + 1, Math.max(1, cards.size() + 1 - filtercards$scroll));
        // Only scrolls when the pointer is over the rows. Elsewhere the screen's own scrolling
        // receives the event.
        if (mouseX < left || mouseX >= left + 164 || mouseY < top + 2 || mouseY >= top + 2 + visibleRows * filtercards$ROW_HEIGHT) return;
        // The largest scroll is entries minus one page. With 12 cards this is 13 - 8 = 5.
        // Scrolling down (a negative value) moves one entry forward.
        int max = Math.max(0, cards.size() + 1 - (filtercards$PAGE_SIZE + 1));
        filtercards$scroll = Math.max(0, Math.min(max, filtercards$scroll + (vertical < 0 ? 1 : -1)));
        callback.setReturnValue(true);
    }

    @Unique
    private List<ItemStack> filtercards$getCards() {
        // Keyed by the encoded card data, so cards with identical settings appear once. First-seen
        // order is kept: attached cards, then the main inventory, then the offhand.
        LinkedHashMap<String, ItemStack> unique = new LinkedHashMap<>();
        for (ItemStack stack : AttachedFilterCardsClient.get()) filtercards$addUnique(unique, stack);
        Minecraft minecraft = Minecraft.getInstance();
        // Without a player, only the attached cards are returned and scroll is not clamped.
        if (minecraft.player == null) return List.copyOf(unique.values());
        for (ItemStack stack : minecraft.player.getInventory().getNonEquipmentItems()) filtercards$addUnique(unique, stack);
        filtercards$addUnique(unique, minecraft.player.getInventory().getItem(Inventory.SLOT_OFFHAND));
        List<ItemStack> cards = List.copyOf(unique.values());
        // Clamps scroll to the same maximum the scroll hook uses, so a list that shrinks cannot
        // leave scroll past its end.
        filtercards$scroll = Math.max(0, Math.min(filtercards$scroll, Math.max(0, cards.size() + 1 - (filtercards$PAGE_SIZE + 1))));
        return cards;
    }

    @Unique
    private static void filtercards$addUnique(LinkedHashMap<String, ItemStack> cards, ItemStack stack) {
        if (!AttachedFilterCardsInteraction.isCard(stack)) return;
        // Each unique card is stored as a copy, so the listed entry does not follow later changes
        // to the inventory stack.
        cards.putIfAbsent(FilterCardCodec.encode(filtercards$read(stack)), stack.copy());
    }

    @Unique
    private static FilterCardData filtercards$read(ItemStack stack) {
        CustomData custom = stack.get(DataComponents.CUSTOM_DATA);
        // Reads the "filtercards:data" string from the custom data. A stack with no custom data
        // yields empty data, and a missing key passes an empty string to decode.
        return custom == null ? FilterCardData.empty() : FilterCardCodec.decode(custom.copyTag().getString("filtercards:data").orElse(""));
    }
}
