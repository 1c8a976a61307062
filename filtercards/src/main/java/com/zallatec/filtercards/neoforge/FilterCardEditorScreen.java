/*
 * Client screen for editing the filter card in one hand. The constructor reads the card's
 * FilterCardData once, and every later edit changes that shared object. Edits include renaming,
 * toggling whitelist/blacklist, adding rules from the search picker, from typed text or from
 * inventory stacks, removing rules by clicking them, and choosing an icon. Most edits then call
 * save(), which writes the data back into the local stack and sends it to the server. Drawing,
 * clicking and scrolling use the same fixed geometry: 18-pixel slots in 9 columns, with the picker
 * at top+70, rules at top+110 and inventory at top+152.
 */
package com.zallatec.filtercards.neoforge;

import com.zallatec.filtercards.core.FilterCardCodec;
import com.zallatec.filtercards.core.FilterCardData;
import com.zallatec.filtercards.core.FilterEntry;
import com.zallatec.filtercards.core.FilterPreviewCycler;
import com.zallatec.filtercards.grid.CardEditBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.material.Fluid;

public final class FilterCardEditorScreen extends Screen {
    /**
     * Panel size in pixels; init centers it, and every widget and grid position below is an offset
     * from left/top.
     */
    private static final int PANEL_W = 252, PANEL_H = 238;

    private final Player player;
    private final InteractionHand hand;
    private final ItemStack card;
    /**
     * Working copy of the card's contents; the name box responder, the mode button and the click
     * handlers all mutate it in place.
     */
    private final FilterCardData data;
    private EditBox nameBox, searchBox;
    /**
     * Current picker matches, replaced on every search-box change; resultsScroll is an index into
     * this list.
     */
    private List<PickerEntry> results = new ArrayList<>();
    /**
     * Matching items per rule, built the first time a rule is drawn and kept while the screen is
     * open, so each distinct rule scans the registries only once.
     */
    private final Map<FilterEntry, List<Item>> previewCache = new HashMap<>();
    private int left, top, rulesScroll, resultsScroll;
    /**
     * While true, the next click on a picker result or inventory stack sets the card icon instead
     * of adding a rule, and the flag clears again.
     */
    private boolean selectingIcon;

    public FilterCardEditorScreen(Player player, InteractionHand hand, ItemStack card) {
        super(Component.literal("Filter Card"));
        this.player = player; this.hand = hand; this.card = card; this.data = FilterCardItem.read(card);
    }

    @Override
    protected void init() {
        // Recomputed on every init so the panel stays centered for the current screen size.
        left = (width - PANEL_W) / 2; top = (height - PANEL_H) / 2;
        nameBox = new EditBox(font, left + 8, top + 22, 148, 18, Component.literal("Filter name"));
        // The responder writes each keystroke into data without saving; the new name reaches the
        // card and server on the next save, at the latest in onClose.
        nameBox.setMaxLength(48); nameBox.setValue(data.getName()); nameBox.setResponder(data::setName); addRenderableWidget(nameBox);
        searchBox = new EditBox(font, left + 8, top + 46, 180, 18, Component.literal("Search items, #tags, @mods"));
        searchBox.setHint(Component.literal("Items, #tags, @mods")); searchBox.setResponder(this::refreshResults); addRenderableWidget(searchBox);
        addRenderableWidget(Button.builder(Component.literal("Add rule"), b -> addTypedRule()).bounds(left + 192, top + 46, 52, 18).build());
        // Flips between the two modes, relabels the button from the new mode and saves at once.
        addRenderableWidget(Button.builder(modeLabel(), b -> { data.setMode(data.getMode() == FilterCardData.Mode.WHITELIST ? FilterCardData.Mode.BLACKLIST : FilterCardData.Mode.WHITELIST); b.setMessage(modeLabel()); save(); }).bounds(left + 164, top + 22, 80, 18).build());
        addRenderableWidget(Button.builder(Component.literal("Done"), b -> onClose()).bounds(left + PANEL_W - 54, top + 3, 46, 18).build());
        // An empty query matches nothing in the plain branch, so the picker starts empty.
        refreshResults("");
    }

    private Component modeLabel() { return Component.literal(data.getMode() == FilterCardData.Mode.WHITELIST ? "Whitelist" : "Blacklist"); }

    /**
     * The prefix picks the search kind: "#" matches item and fluid tag ids, "@" matches registry
     * namespaces, anything else matches item and fluid ids or display names, all by substring. For
     * example, "#logs" keeps every tag whose id contains "logs" and shows each as a book.
     */
    private void refreshResults(String query) {
        // Lowercasing with Locale.ROOT makes matching case-insensitive whatever the default
        // locale; the scroll resets so the grid starts at the first match.
        String text = query.trim().toLowerCase(Locale.ROOT); resultsScroll = 0; results = new ArrayList<>();
        if (text.startsWith("#")) {
            String needle = text.substring(1);
            BuiltInRegistries.ITEM.getTags().forEach(tag -> { String id = tag.key().location().toString(); if (id.contains(needle)) results.add(PickerEntry.rule(FilterEntry.tag(id), Items.BOOK)); });
            // A tag id present in both registries produces two equal entries, one per registry.
            BuiltInRegistries.FLUID.getTags().forEach(tag -> { String id = tag.key().location().toString(); if (id.contains(needle)) results.add(PickerEntry.rule(FilterEntry.tag(id), Items.BOOK)); });
        } else if (text.startsWith("@")) {
            // The LinkedHashSet keeps each namespace once even though many entries share it, in
            // the order first seen.
            String needle = text.substring(1); Set<String> namespaces = new LinkedHashSet<>();
            BuiltInRegistries.ITEM.keySet().forEach(id -> namespaces.add(id.getNamespace()));
            BuiltInRegistries.FLUID.keySet().forEach(id -> namespaces.add(id.getNamespace()));
            namespaces.stream().filter(namespace -> namespace.contains(needle)).forEach(namespace -> results.add(PickerEntry.rule(FilterEntry.mod(namespace), Items.BOOK)));
        } else {
            // An item matches on its registry id or on the display name of a fresh stack; the
            // empty-text check keeps a blank search from listing the whole registry.
            BuiltInRegistries.ITEM.entrySet().stream().filter(entry -> { if (text.isEmpty()) return false; String id = entry.getKey().identifier().toString().toLowerCase(Locale.ROOT); String name = entry.getValue().getName(new ItemStack(entry.getValue())).getString().toLowerCase(Locale.ROOT); return id.contains(text) || name.contains(text); }).forEach(entry -> results.add(PickerEntry.rule(FilterEntry.item(entry.getKey().identifier().toString()), entry.getValue())));
            // Fluids are matched by their bucket's hover name and shown with the bucket as the
            // icon, while the rule carries the fluid's own id.
            BuiltInRegistries.FLUID.entrySet().stream().filter(entry -> { if (text.isEmpty()) return false; String id = entry.getKey().identifier().toString().toLowerCase(Locale.ROOT); ItemStack bucket = new ItemStack(entry.getValue().getBucket()); String name = bucket.getHoverName().getString().toLowerCase(Locale.ROOT); return id.contains(text) || name.contains(text); }).forEach(entry -> results.add(PickerEntry.rule(FilterEntry.item(entry.getKey().identifier().toString()), entry.getValue().getBucket())));
        }
    }

    private void addTypedRule() {
        // Text that FilterEntry.parse rejects with IllegalArgumentException is ignored, so nothing
        // is added or saved.
        try { data.add(FilterEntry.parse(searchBox.getValue())); save(); } catch (IllegalArgumentException ignored) { }
    }

    private void save() {
        // Writes locally first so the held stack shows the change at once; the server handler
        // writes the same encoded data only if that hand still holds a filter card.
        FilterCardItem.write(card, data);
        CardEditBridge.send(new CardEditPayload(hand, FilterCardCodec.encode(data)));
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Dark panel background, then a lighter title strip across the top.
        graphics.fill(left, top, left + PANEL_W, top + PANEL_H, 0xFF303030); graphics.fill(left + 2, top + 2, left + PANEL_W - 2, top + 20, 0xFF484848);
        graphics.text(font, "Filter Card", left + 8, top + 7, 0xFFE0E0E0, false);
        // The label reads "Select" while icon selection is armed.
        int iconX = left + 170, iconY = top + 3; graphics.text(font, selectingIcon ? "Select" : "Icon", iconX - 40, iconY + 5, 0xFFE0E0E0, false); drawSlotGrid(graphics, iconX, iconY, 1, 1); graphics.item(new ItemStack(cardIcon()), iconX + 1, iconY + 1);
        drawSlotGrid(graphics, left + 8, top + 70, 9, 2);
        // At most 18 slots (9 by 2) are shown, starting at resultsScroll; with 25 results and
        // scroll 10 this gives 15.
        int visible = Math.min(18, Math.max(0, results.size() - resultsScroll));
        // Entry i goes to column i % 9 and row i / 9; hovering shows the rule's text.
        for (int i = 0; i < visible; i++) { PickerEntry entry = results.get(resultsScroll + i); int x = left + 8 + (i % 9) * 18, y = top + 70 + (i / 9) * 18; graphics.item(new ItemStack(entry.icon), x + 1, y + 1); if (mouseX >= x && mouseX < x + 18 && mouseY >= y && mouseY < y + 18) graphics.setTooltipForNextFrame(Component.literal(entry.rule.toRuleText()), mouseX, mouseY); }
        // super runs last so the widgets draw over the panel and grids.
        drawRules(graphics, mouseX, mouseY); drawInventory(graphics, mouseX, mouseY); super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }

    private void drawRules(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        int x0 = left + 8, y0 = top + 110; drawSlotGrid(graphics, x0, y0, 9, 2);
        // A rule with no matching item shows a barrier instead.
        for (int i = 0; i < 18 && rulesScroll + i < data.getEntries().size(); i++) { FilterEntry entry = data.getEntries().get(rulesScroll + i); int x = x0 + (i % 9) * 18, y = y0 + (i / 9) * 18; Item icon = preview(entry); graphics.item(new ItemStack(icon == null ? Items.BARRIER : icon), x + 1, y + 1); if (mouseX >= x && mouseX < x + 18 && mouseY >= y && mouseY < y + 18) graphics.setTooltipForNextFrame(Component.literal(entry.toRuleText()), mouseX, mouseY); }
    }

    // Collects every item (and fluid bucket) matching the rule once, then cycles through them over time
    private Item preview(FilterEntry entry) {
        // ITEM rules match the exact id string, MOD rules the namespace, TAG rules membership in
        // the tag of that id. Items add themselves and fluids add their bucket. Fluid tag ids that
        // tryParse cannot read are skipped.
        List<Item> candidates = previewCache.computeIfAbsent(entry, key -> { List<Item> result = new ArrayList<>(); for (Map.Entry<ResourceKey<Item>, Item> item : BuiltInRegistries.ITEM.entrySet()) { Identifier id = item.getKey().identifier(); if (key.getKind() == FilterEntry.Kind.ITEM && id.toString().equals(key.getValue())) result.add(item.getValue()); if (key.getKind() == FilterEntry.Kind.MOD && id.getNamespace().equals(key.getValue())) result.add(item.getValue()); if (key.getKind() == FilterEntry.Kind.TAG) { if (BuiltInRegistries.ITEM.wrapAsHolder(item.getValue()).is(TagKey.create(Registries.ITEM, Identifier.parse(key.getValue())))) result.add(item.getValue()); } } for (Map.Entry<ResourceKey<Fluid>, Fluid> fluid : BuiltInRegistries.FLUID.entrySet()) { Identifier id = fluid.getKey().identifier(); Fluid value = fluid.getValue(); if (key.getKind() == FilterEntry.Kind.ITEM && id.toString().equals(key.getValue())) result.add(value.getBucket()); if (key.getKind() == FilterEntry.Kind.MOD && id.getNamespace().equals(key.getValue())) result.add(value.getBucket()); if (key.getKind() == FilterEntry.Kind.TAG) { Identifier tag = Identifier.tryParse(key.getValue()); if (tag != null && BuiltInRegistries.FLUID.wrapAsHolder(value).is(TagKey.create(Registries.FLUID, tag))) result.add(value.getBucket()); } } return result; });
        // The current candidate follows the clock in 50 ms ticks, not game time, which stops while
        // this screen pauses a single-player game; the rule slot rotates through every cached match.
        return FilterPreviewCycler.current(candidates, System.currentTimeMillis() / 50, 20);
    }

    /**
     * Falls back to paper when the stored id does not parse or names no registered item.
     */
    private Item cardIcon() { Identifier id = Identifier.tryParse(data.getIconId()); return id == null ? Items.PAPER : BuiltInRegistries.ITEM.getOptional(id).orElse(Items.PAPER); }
    /**
     * Stores the item's registry id and saves at once.
     */
    private void setIcon(Item item) { data.setIconId(BuiltInRegistries.ITEM.getKey(item).toString()); save(); }

    private void drawInventory(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        // The hotbar strip sits 58 pixels below the start, leaving a 4-pixel gap after the three
        // 18-pixel inventory rows; the loop adds the same 4 to row 3.
        int startX = left + 8, startY = top + 152; drawSlotGrid(graphics, startX, startY, 9, 3); drawSlotGrid(graphics, startX, startY + 58, 9, 1);
        // Display rows 0-2 show inventory slots 9-35, row 3 shows the hotbar (slots 0-8)
        for (int slot = 0; slot < 36; slot++) { int displayRow = slot < 27 ? slot / 9 : 3, displayCol = slot % 9; int y = startY + displayRow * 18 + (displayRow == 3 ? 4 : 0); ItemStack stack = player.getInventory().getItem(slot < 27 ? slot + 9 : slot - 27); if (!stack.isEmpty()) graphics.item(stack, startX + displayCol * 18 + 1, y + 1); int x = startX + displayCol * 18; if (mouseX >= x && mouseX < x + 18 && mouseY >= y && mouseY < y + 18 && !stack.isEmpty()) graphics.setTooltipForNextFrame(font, stack, mouseX, mouseY); }
    }

    /**
     * Each 18-pixel cell is three nested fills: a dark border, a light bevel and a dark inner
     * square.
     */
    private void drawSlotGrid(GuiGraphicsExtractor graphics, int x, int y, int cols, int rows) {
        for (int row = 0; row < rows; row++) for (int col = 0; col < cols; col++) { int sx = x + col * 18, sy = y + row * 18; graphics.fill(sx, sy, sx + 18, sy + 18, 0xFF171717); graphics.fill(sx + 1, sy + 1, sx + 17, sy + 17, 0xFF8B8B8B); graphics.fill(sx + 2, sy + 2, sx + 16, sy + 16, 0xFF373737); }
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Widgets get the click first, so presses on the text boxes and buttons never reach the
        // grids.
        double mouseX = event.x(), mouseY = event.y(); if (super.mouseClicked(event, doubleClick)) return true;
        int iconX = left + 170, iconY = top + 3;
        // Any button on the icon slot uses up the click, but only the left button toggles
        // selection.
        if (mouseX >= iconX && mouseX < iconX + 18 && mouseY >= iconY && mouseY < iconY + 18) { if (event.button() == 0) selectingIcon = !selectingIcon; return true; }
        int pickerX = left + 8, pickerY = top + 70;
        // Index is row * 9 + column + resultsScroll; a click at 40,20 pixels into the grid is row
        // 1, column 2, giving 11 plus the scroll. Empty slots past the end fall through.
        if (mouseX >= pickerX && mouseX < pickerX + 162 && mouseY >= pickerY && mouseY < pickerY + 36) { int index = ((int) mouseY - pickerY) / 18 * 9 + ((int) mouseX - pickerX) / 18 + resultsScroll; if (index < results.size()) { if (selectingIcon) { setIcon(results.get(index).icon); selectingIcon = false; } else { data.add(results.get(index).rule); save(); } return true; } }
        int rulesX = left + 8, rulesY = top + 110;
        // After a removal the scroll is clamped to the last full page; with 20 rules and scroll 2,
        // removing one leaves 19, so the maximum and the new scroll are both 1.
        if (mouseX >= rulesX && mouseX < rulesX + 162 && mouseY >= rulesY && mouseY < rulesY + 36) { int index = ((int) mouseY - rulesY) / 18 * 9 + ((int) mouseX - rulesX) / 18 + rulesScroll; if (index < data.getEntries().size()) { data.remove(data.getEntries().get(index)); rulesScroll = Math.min(rulesScroll, Math.max(0, data.getEntries().size() - 18)); save(); return true; } }
        // Row 3 is the hotbar strip 58 to 76 pixels down, rows 0 to 2 cover the first 54 pixels,
        // and -1 marks the gap or anything outside.
        int invX = left + 8, invY = top + 152; int invRow = mouseY >= invY + 58 && mouseY < invY + 76 ? 3 : (mouseY >= invY && mouseY < invY + 54 ? (int) ((mouseY - invY) / 18) : -1);
        // Uses the same mapping as drawing: rows 0 to 2 are inventory slots 9 to 35 and row 3 is
        // hotbar slots 0 to 8. The clicked item is added as an ITEM rule by its registry id.
        if (mouseX >= invX && mouseX < invX + 162 && invRow >= 0 && invRow < 4) { int col = (int) ((mouseX - invX) / 18); int slot = invRow < 3 ? invRow * 9 + col + 9 : col; ItemStack stack = player.getInventory().getItem(slot); if (!stack.isEmpty()) { if (selectingIcon) { setIcon(stack.getItem()); selectingIcon = false; } else { Identifier id = BuiltInRegistries.ITEM.getKey(stack.getItem()); data.add(FilterEntry.item(id.toString())); save(); } return true; } }
        return false;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        int pickerX = left + 8, pickerY = top + 70;
        // Each wheel event moves one slot, whatever its amount, so the grid shifts by one cell
        // rather than one row. Scrolling down advances, clamped to 0 through size minus 18.
        if (mouseX >= pickerX && mouseX < pickerX + 162 && mouseY >= pickerY && mouseY < pickerY + 36) { int max = Math.max(0, results.size() - 18); resultsScroll = Math.max(0, Math.min(max, resultsScroll + (verticalAmount < 0 ? 1 : -1))); return true; }
        int rulesX = left + 8, rulesY = top + 110;
        if (mouseX >= rulesX && mouseX < rulesX + 162 && mouseY >= rulesY && mouseY < rulesY + 36) { int max = Math.max(0, data.getEntries().size() - 18); rulesScroll = Math.max(0, Math.min(max, rulesScroll + (verticalAmount < 0 ? 1 : -1))); return true; }
        // Scrolling elsewhere goes to the default handling.
        return super.mouseScrolled(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    @Override
    public void onClose() { save(); super.onClose(); }

    /**
     * Pairs the rule a picker slot adds with the item it shows; that item also becomes the card
     * icon when a slot is clicked in icon-selection mode.
     */
    private static final class PickerEntry {
        private final FilterEntry rule;
        private final Item icon;
        private PickerEntry(FilterEntry rule, Item icon) { this.rule = rule; this.icon = icon; }
        private static PickerEntry rule(FilterEntry rule, Item icon) { return new PickerEntry(rule, icon); }
    }
}
