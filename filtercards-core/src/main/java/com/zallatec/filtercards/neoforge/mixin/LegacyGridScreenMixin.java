/*
 * Draws a Filter button on Refined Storage's grid screen and, when it is toggled, a dropdown with
 * an All row followed by each distinct filter card from the player's inventory, offhand and block
 * entities the menu exposes. Clicking a row calls select or selectAll on the menu and closes the
 * dropdown. The render, click and scroll handlers share the open flag and scroll offset and each
 * work out the same layout: 20-pixel rows, at most 7 visible.
 */
package com.zallatec.filtercards.neoforge.mixin;

import com.zallatec.filtercards.core.FilterCardCodec;
import com.zallatec.filtercards.core.FilterCardData;
import com.zallatec.filtercards.core.FilterCardSummary;
import com.zallatec.filtercards.neoforge.AttachedCardsAccess;
import com.zallatec.filtercards.neoforge.FilterCardItem;
import com.zallatec.filtercards.neoforge.FilterCardsNeoForge;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.BlockEntity;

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
    @Unique private boolean filtercards$open;
    /**
     * Index of the first visible row, where index 0 is the All row and index n is card n-1; it is
     * clamped each time the cards are gathered.
     */
    @Unique private int filtercards$scroll;
    @Unique private static final int filtercards$ROW = 20;

    @Inject(method = "render", at = @At("TAIL"), remap = false)
    private void filtercards$renderPanel(GuiGraphics graphics, int mouseX, int mouseY, float tick, CallbackInfo callback) {
        AbstractContainerScreen<?> screen = (AbstractContainerScreen<?>)(Object) this;
        ScreenPositionAccessor position = (ScreenPositionAccessor) screen;
        int buttonLeft = position.filtercards$getLeftPos() + 165;
        int buttonTop = position.filtercards$getTopPos() + 4;
        graphics.fill(buttonLeft, buttonTop, buttonLeft + 50, buttonTop + 18, 0xff1b1b1b);
        graphics.fill(buttonLeft + 1, buttonTop + 1, buttonLeft + 49, buttonTop + 17, 0xff555555);
        graphics.drawString(Minecraft.getInstance().font, "Filter", buttonLeft + 4, buttonTop + 5, 0xffe0e0e0, false);
        if (mouseX >= buttonLeft && mouseX < buttonLeft + 50 && mouseY >= buttonTop && mouseY < buttonTop + 18)
            graphics.renderTooltip(Minecraft.getInstance().font, Component.literal(filtercards$buttonTooltip(screen)), mouseX, mouseY);
        if (!filtercards$open) return;

        // Gathering the cards also clamps the scroll offset, so it must run before the offset is
        // used below.
        List<ItemStack> cards = filtercards$getCards();
        int left = position.filtercards$getLeftPos() + 8;
        int top = position.filtercards$getTopPos() + 24;
        // Shows the All row plus the cards from the offset on, at most 7 rows and never fewer than
        // 1; with 3 cards at offset 0 this is min(7, max(1, 4)) = 4.
        int rows = Math.min(7, Math.max(1, cards.size() + 1 - filtercards$scroll));
        int height = rows * filtercards$ROW + 4;
        graphics.fill(left, top, left + 164, top + height, 0xf02b2b2b);
        graphics.fill(left + 1, top + 1, left + 163, top + height - 1, 0xff4b4b4b);
        GridFilterAccess access = (GridFilterAccess) screen.getMenu();
        FilterCardData active = access.filtercards$getActive();
        for (int row = 0; row < rows; row++) {
            int index = filtercards$scroll + row;
            boolean all = index == 0;
            ItemStack stack = all ? new ItemStack(Items.CHEST) : cards.get(index - 1);
            FilterCardData data = all ? null : FilterCardItem.read(stack);
            int y = top + 2 + row * filtercards$ROW;
            // All is highlighted when no card is active, and a card row is highlighted when its
            // decoded data equals the active card.
            boolean selected = all ? active == null : active != null && active.equals(data);
            graphics.fill(left + 2, y, left + 162, y + filtercards$ROW - 1, selected ? 0xff686868 : 0xff3a3a3a);
            graphics.renderItem(stack, left + 4, y + 1);
            String label = all ? "All" : data.getName().isEmpty() ? "Filter Card" : data.getName();
            // A label over 19 characters keeps its first 18 and gains an ellipsis.
            if (label.length() > 19) label = label.substring(0, 18) + "\u2026";
            graphics.drawString(Minecraft.getInstance().font, label, left + 25, y + 6, 0xffe0e0e0, false);
            if (mouseX >= left && mouseX < left + 164 && mouseY >= y && mouseY < y + filtercards$ROW - 1)
                graphics.renderTooltip(Minecraft.getInstance().font, Component.literal(all ? "All resources" : FilterCardSummary.hoverText(data, 3)), mouseX, mouseY);
        }
    }

    /**
     * Injected at the head and cancellable, so clicks on the button or on a row are consumed
     * before the grid handles them.
     */
    @Inject(method = "mouseClicked", at = @At("HEAD"), cancellable = true, remap = false)
    private void filtercards$clickPanel(double mouseX, double mouseY, int button, CallbackInfoReturnable<Boolean> callback) {
        AbstractContainerScreen<?> screen = (AbstractContainerScreen<?>)(Object) this;
        ScreenPositionAccessor position = (ScreenPositionAccessor) screen;
        int buttonLeft = position.filtercards$getLeftPos() + 165;
        int buttonTop = position.filtercards$getTopPos() + 4;
        if (button == 0 && mouseX >= buttonLeft && mouseX < buttonLeft + 50 && mouseY >= buttonTop && mouseY < buttonTop + 18) { filtercards$open = !filtercards$open; filtercards$scroll = 0; callback.setReturnValue(true); return; }
        if (!filtercards$open) return;
        List<ItemStack> cards = filtercards$getCards();
        int left = position.filtercards$getLeftPos() + 8;
        int top = position.filtercards$getTopPos() + 24;
        // Row under the pointer: with the pointer 45 pixels below top+2 and offset 1, 45/20
        // truncates to 2, giving index 3, which is the third card.
        int index = (int) ((mouseY - top - 2D) / filtercards$ROW) + filtercards$scroll;
        int visibleRows = Math.min(7, Math.max(1, cards.size() + 1 - filtercards$scroll));
        // These bounds keep the index inside the visible rows and no higher than the card count,
        // so cards.get(index - 1) stays in range.
        if (button == 0 && mouseX >= left && mouseX < left + 164 && mouseY >= top + 2 && mouseY < top + 2 + visibleRows * filtercards$ROW && index >= filtercards$scroll && index < filtercards$scroll + visibleRows && index <= cards.size()) {
            GridFilterAccess access = (GridFilterAccess) screen.getMenu();
            if (index == 0) access.filtercards$selectAll();
            else access.filtercards$select(FilterCardItem.read(cards.get(index - 1)));
            filtercards$open = false;
            callback.setReturnValue(true);
            return;
        }
        // A click outside the fixed 164 by 140 area (seven 20-pixel rows) closes the dropdown but
        // is not consumed, so the grid still handles it.
        if (mouseX < left || mouseX >= left + 164 || mouseY < top || mouseY >= top + 140) filtercards$open = false;
    }

    @Inject(method = "mouseScrolled", at = @At("HEAD"), cancellable = true, remap = false)
    private void filtercards$scrollPanel(double mouseX, double mouseY, double horizontal, double vertical, CallbackInfoReturnable<Boolean> callback) {
        // Only vertical scrolling over the rows of the open dropdown is taken; everything else
        // passes through to the grid.
        if (!filtercards$open || vertical == 0D) return;
        AbstractContainerScreen<?> screen = (AbstractContainerScreen<?>)(Object) this;
        ScreenPositionAccessor position = (ScreenPositionAccessor) screen;
        int left = position.filtercards$getLeftPos() + 8;
        int top = position.filtercards$getTopPos() + 24;
        int visibleRows = Math.min(7, Math.max(1, filtercards$getCards().size() + 1 - filtercards$scroll));
        if (mouseX < left || mouseX >= left + 164 || mouseY < top + 2 || mouseY >= top + 2 + visibleRows * filtercards$ROW) return;
        // Largest offset that still fills all 7 rows: with 10 cards it is 11 - 7 = 4, and with 6
        // or fewer cards the offset stays 0.
        int max = Math.max(0, filtercards$getCards().size() + 1 - 7);
        // Scrolling down (negative vertical) moves one row further into the list, and scrolling up
        // moves back one.
        filtercards$scroll = Math.max(0, Math.min(max, filtercards$scroll + (vertical < 0D ? 1 : -1)));
        callback.setReturnValue(true);
    }

    /**
     * Falls back to the name Filter Card when the active card's name is empty, as the row labels
     * do.
     */
    @Unique private String filtercards$buttonTooltip(AbstractContainerScreen<?> screen) { FilterCardData active = ((GridFilterAccess) screen.getMenu()).filtercards$getActive(); return active == null ? "Filter Cards: All" : "Filter Cards: " + (active.getName().isEmpty() ? "Filter Card" : active.getName()); }
    /**
     * Reads the main inventory, then the offhand, then cards attached to any block entity returned
     * by a public no-argument menu method. Keying on the encoded data keeps the first stack for
     * each distinct card, in that order. A reflective failure stops the block entity scan but
     * keeps the cards already found, and with no local player the list is empty.
     */
    @Unique @SuppressWarnings("ConstantConditions") private List<ItemStack> filtercards$getCards() { LocalPlayer player = Minecraft.getInstance().player; LinkedHashMap<String, ItemStack> unique = new LinkedHashMap<>(); if (player == null) return new ArrayList<>(); for (ItemStack stack : player.getInventory().items) filtercards$addUnique(unique, stack); for (ItemStack stack : player.getInventory().offhand) filtercards$addUnique(unique, stack); try { for (var method : ((AbstractContainerScreen<?>) (Object) this).getMenu().getClass().getMethods()) { if (method.getParameterCount() != 0 || !BlockEntity.class.isAssignableFrom(method.getReturnType())) continue; Object value = method.invoke(((AbstractContainerScreen<?>) (Object) this).getMenu()); if (value instanceof AttachedCardsAccess attached) for (ItemStack stack : attached.filtercards$getAttachedCards()) filtercards$addUnique(unique, stack); } } catch (ReflectiveOperationException ignored) {} List<ItemStack> cards = new ArrayList<>(unique.values()); filtercards$scroll = Math.max(0, Math.min(filtercards$scroll, Math.max(0, cards.size() + 1 - 7))); return cards; }
    /**
     * Stacks that are not filter cards are skipped, and cards with identical encoded data count as
     * one.
     */
    @Unique private static void filtercards$addUnique(Map<String, ItemStack> cards, ItemStack stack) { if (stack.is(FilterCardsNeoForge.FILTER_CARD.get())) { String fingerprint = FilterCardCodec.encode(FilterCardItem.read(stack)); cards.putIfAbsent(fingerprint, stack); } }
}
