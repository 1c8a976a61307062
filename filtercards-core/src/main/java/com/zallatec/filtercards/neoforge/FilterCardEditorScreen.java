/*
 * Client-side editor for a filter card held in one hand. It reads the card into a FilterCardData
 * object. Name edits, mode toggles, rules added from the picker, from typed text or from the
 * inventory, rule removals and icon choices all change that object. The save method writes the
 * object back to the local stack and sends it to the server. Most edits call save at once, while
 * the name is stored on the next save or on close. The search box fills a two-row picker from the
 * item and fluid registries, and the rules grid previews each rule by cycling through what it
 * matches.
 */
package com.zallatec.filtercards.neoforge;

import com.zallatec.filtercards.core.FilterCardCodec;
import com.zallatec.filtercards.core.FilterCardData;
import com.zallatec.filtercards.core.FilterEntry;
import com.zallatec.filtercards.core.FilterPreviewCycler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

final class FilterCardEditorScreen extends Screen {
    /**
     * Panel size in pixels. init centres the panel with it, and every area below is placed at
     * fixed offsets from its top-left corner.
     */
    private static final int PANEL_W = 252;
    private static final int PANEL_H = 238;

    private final Player player;
    private final InteractionHand hand;
    /**
     * The held stack itself. save writes data back into it so the client copy matches what is sent
     * to the server.
     */
    private final ItemStack card;
    private final FilterCardData data;
    /**
     * Each rule's matching items, computed by scanning the registries once. Entries are never
     * removed, so a rule keeps its first result for as long as the screen is open.
     */
    private final Map<FilterEntry, List<Item>> previewCache = new HashMap<>();

    private int left;
    private int top;
    private EditBox nameBox;
    private EditBox searchBox;
    /**
     * Index of the first rule shown in the 18-slot rules grid. Scrolling and removal keep it
     * within 0..max(0, rules - 18).
     */
    private int rulesScroll;
    /**
     * Index of the first picker result shown. Each new search resets it to 0.
     */
    private int resultsScroll;
    private List<PickerEntry> results = new ArrayList<>();
    /**
     * While true, the next picker or inventory click sets the card icon instead of adding a rule.
     */
    private boolean selectingIcon;

    FilterCardEditorScreen(Player player, InteractionHand hand, ItemStack card) {
        super(Component.literal("Filter Card"));
        this.player = player;
        this.hand = hand;
        this.card = card;
        this.data = FilterCardItem.read(card);
    }

    @Override
    protected void init() {
        // Centres the panel. For example, a 480-wide screen gives left = (480 - 252) / 2 = 114.
        left = (width - PANEL_W) / 2;
        top = (height - PANEL_H) / 2;

        nameBox = new EditBox(font, left + 8, top + 22, 148, 18, Component.literal("Filter name"));
        nameBox.setMaxLength(48);
        nameBox.setValue(data.getName());
        // Each keystroke updates data but does not call save, so the name reaches the stack and
        // server on the next save, at the latest in onClose.
        nameBox.setResponder(data::setName);
        addRenderableWidget(nameBox);

        searchBox = new EditBox(font, left + 8, top + 46, 180, 18, Component.literal("Search items, #tags, @mods"));
        searchBox.setHint(Component.literal("Items, #tags, @mods"));
        // Every edit of the search text rebuilds the picker results.
        searchBox.setResponder(this::refreshResults);
        addRenderableWidget(searchBox);

        addRenderableWidget(Button.builder(Component.literal("Add rule"), button -> addTypedRule())
                .bounds(left + 192, top + 46, 52, 18).build());
        // Toggles between whitelist and blacklist. It relabels the button because the label was
        // built only once, and saves right away.
        addRenderableWidget(Button.builder(modeLabel(), button -> {
            data.setMode(data.getMode() == FilterCardData.Mode.WHITELIST
                    ? FilterCardData.Mode.BLACKLIST
                    : FilterCardData.Mode.WHITELIST);
            button.setMessage(modeLabel());
            save();
        }).bounds(left + 164, top + 22, 80, 18).build());
        addRenderableWidget(Button.builder(Component.literal("Done"), button -> onClose())
                .bounds(left + PANEL_W - 54, top + 3, 46, 18).build());

        // Fills the picker for an empty query, which refreshResults leaves with no results.
        refreshResults("");
    }

    private Component modeLabel() {
        return Component.literal(data.getMode() == FilterCardData.Mode.WHITELIST ? "Whitelist" : "Blacklist");
    }

    /**
     * Builds the picker list from the lower-cased, trimmed query. A "#" prefix lists item and
     * fluid tag ids that contain the rest as tag rules. An "@" prefix lists matching namespaces as
     * mod rules. Any other non-empty text lists items whose id or display name contains it, then
     * fluids whose id contains it.
     */
    private void refreshResults(String query) {
        String text = query.trim().toLowerCase(Locale.ROOT);
        resultsScroll = 0;
        results = new ArrayList<>();
        if (text.startsWith("#")) {
            String needle = text.substring(1);
            // A linked set merges tags that exist in both the item and fluid registries into one
            // result while keeping first-seen order.
            Set<String> tags = new LinkedHashSet<>();
            BuiltInRegistries.ITEM.getTagNames().forEach(tag -> {
                String id = tag.location().toString();
                if (id.contains(needle)) {
                    tags.add(id);
                }
            });
            BuiltInRegistries.FLUID.getTagNames().forEach(tag -> {
                String id = tag.location().toString();
                if (id.contains(needle)) {
                    tags.add(id);
                }
            });
            // Tag and mod results have no single item to show, so they use a book as their picker
            // icon.
            tags.forEach(id -> results.add(PickerEntry.rule(FilterEntry.tag(id), Items.BOOK)));
        } else if (text.startsWith("@")) {
            String needle = text.substring(1);
            Set<String> namespaces = new LinkedHashSet<>();
            BuiltInRegistries.ITEM.keySet().forEach(id -> namespaces.add(id.getNamespace()));
            BuiltInRegistries.FLUID.keySet().forEach(id -> namespaces.add(id.getNamespace()));
            namespaces.stream()
                    .filter(namespace -> namespace.contains(needle))
                    .forEach(namespace -> results.add(PickerEntry.rule(FilterEntry.mod(namespace), Items.BOOK)));
        } else if (!text.isEmpty()) {
            BuiltInRegistries.ITEM.entrySet().stream()
                    .filter(entry -> {
                        String id = entry.getKey().location().toString().toLowerCase(Locale.ROOT);
                        String name = entry.getValue().getName(new ItemStack(entry.getValue())).getString()
                                .toLowerCase(Locale.ROOT);
                        return id.contains(text) || name.contains(text);
                    })
                    .forEach(entry -> results.add(PickerEntry.rule(FilterEntry.item(entry.getKey().location().toString()), entry.getValue())));
            // Fluid matches become item-kind rules with the fluid's id and are shown as the
            // fluid's bucket.
            BuiltInRegistries.FLUID.entrySet().stream()
                    .filter(entry -> !text.isEmpty() && entry.getKey().location().toString().toLowerCase(Locale.ROOT).contains(text))
                    .forEach(entry -> results.add(PickerEntry.rule(
                            FilterEntry.item(entry.getKey().location().toString()), entry.getValue().getBucket())));
        }
    }

    /**
     * Parses whatever is in the search box as a rule. Text that parse rejects with
     * IllegalArgumentException leaves the card unchanged and unsaved.
     */
    private void addTypedRule() {
        try {
            data.add(FilterEntry.parse(searchBox.getValue()));
            save();
        } catch (IllegalArgumentException ignored) {
        }
    }

    /**
     * Updates the local stack and sends the encoded data, tagged with the hand, so the server
     * writes the same data onto its copy.
     */
    private void save() {
        FilterCardItem.write(card, data);
        FilterCardNetwork.send(hand, FilterCardCodec.encode(data));
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        renderBackground(graphics, mouseX, mouseY, partialTick);
        graphics.fill(left, top, left + PANEL_W, top + PANEL_H, 0xFF303030);
        graphics.fill(left + 2, top + 2, left + PANEL_W - 2, top + 20, 0xFF484848);
        graphics.drawString(font, "Filter Card", left + 8, top + 7, 0xFFE0E0E0, false);

        // These offsets must match the icon hit test in mouseClicked.
        int iconX = left + PANEL_W - 82;
        int iconY = top + 3;
        graphics.drawString(font, selectingIcon ? "Select" : "Icon", iconX - 40, iconY + 5, 0xFFE0E0E0, false);
        drawSlotGrid(graphics, iconX, iconY, 1, 1);
        graphics.renderItem(new ItemStack(cardIcon()), iconX + 1, iconY + 1);
        drawSlotGrid(graphics, left + 8, top + 70, 9, 2);
        // The picker shows 18 results as 9 columns by 2 rows. Result i goes to column i % 9 and
        // row i / 9, so i = 10 lands in column 1 of row 1.
        for (int i = 0; i < Math.min(results.size(), 18); i++) {
            PickerEntry entry = results.get(resultsScroll + i);
            int x = left + 9 + (i % 9) * 18;
            int y = top + 71 + (i / 9) * 18;
            graphics.renderItem(new ItemStack(entry.icon), x, y);
            if (mouseX >= x - 1 && mouseX < x + 17 && mouseY >= y - 1 && mouseY < y + 17) {
                graphics.renderTooltip(font, Component.literal(entry.rule.toRuleText()), mouseX, mouseY);
            }
        }

        drawRules(graphics, mouseX, mouseY);
        drawInventory(graphics, mouseX, mouseY);
        // Widgets are drawn last so the panel fills do not cover the edit boxes and buttons.
        super.render(graphics, mouseX, mouseY, partialTick);
    }

    private void drawRules(GuiGraphics graphics, int mouseX, int mouseY) {
        int x0 = left + 8;
        int y0 = top + 110;
        drawSlotGrid(graphics, x0, y0, 9, 2);
        // Stops at 18 slots or at the end of the rules, whichever comes first, starting from
        // rulesScroll.
        for (int i = 0; i < 18 && rulesScroll + i < data.getEntries().size(); i++) {
            FilterEntry entry = data.getEntries().get(rulesScroll + i);
            Item icon = preview(entry);
            int x = x0 + (i % 9) * 18;
            int y = y0 + (i / 9) * 18;
            // A rule whose preview yields no item is shown as a barrier.
            graphics.renderItem(new ItemStack(icon == null ? Items.BARRIER : icon), x + 1, y + 1);
            if (mouseX >= x && mouseX < x + 18 && mouseY >= y && mouseY < y + 18) {
                graphics.renderTooltip(font, Component.literal(entry.toRuleText()), mouseX, mouseY);
            }
        }
    }

    /**
     * Resolves a rule's matching items and fluid buckets once, caching them per
     * rule, and cycles through them in the preview slot.
     */
    private Item preview(FilterEntry rule) {
        // computeIfAbsent runs the registry scan only the first time a rule is previewed, and
        // later frames reuse the list.
        List<Item> candidates = previewCache.computeIfAbsent(rule, entry -> {
            List<Item> found = new ArrayList<>();
            BuiltInRegistries.ITEM.entrySet().forEach(e -> {
                var id = e.getKey().location();
                var item = e.getValue();
                // && binds tighter than ||, so an item matches when it is an ITEM rule with an
                // equal full id or a MOD rule with an equal namespace.
                if (entry.getKind() == FilterEntry.Kind.ITEM && id.toString().equals(entry.getValue())
                        || entry.getKind() == FilterEntry.Kind.MOD && id.getNamespace().equals(entry.getValue())) {
                    found.add(item);
                } else if (entry.getKind() == FilterEntry.Kind.TAG) {
                    // For tag rules, an item is added when any tag on a fresh stack of it has a
                    // location string equal to the rule value.
                    new ItemStack(item).getTags()
                            .filter(tag -> tag.location().toString().equals(entry.getValue()))
                            .findAny()
                            .ifPresent(tag -> found.add(item));
                }
            });
            BuiltInRegistries.FLUID.entrySet().forEach(e -> {
                var id = e.getKey().location();
                if (entry.getKind() == FilterEntry.Kind.ITEM && id.toString().equals(entry.getValue())
                        || entry.getKind() == FilterEntry.Kind.MOD && id.getNamespace().equals(entry.getValue())) {
                    found.add(e.getValue().getBucket());
                } else if (entry.getKind() == FilterEntry.Kind.TAG) {
                    // A rule value that is not a valid resource location gives null here, and that
                    // rule then previews no fluids.
                    var tag = ResourceLocation.tryParse(entry.getValue());
                    if (tag != null && e.getValue().is(TagKey.create(Registries.FLUID, tag))) {
                        found.add(e.getValue().getBucket());
                    }
                }
            });
            return found;
        });
        // Clock ticks of 50 ms, since game time stops while this screen pauses a single-player game.
        return FilterPreviewCycler.current(candidates, System.currentTimeMillis() / 50, 20);
    }

    /**
     * Falls back to the filter card item itself when the icon id is empty, does not parse, or
     * names no registered item.
     */
    private Item cardIcon() {
        if (data.getIconId().isEmpty()) {
            return FilterCardsNeoForge.FILTER_CARD.get();
        }
        var rl = ResourceLocation.tryParse(data.getIconId());
        return rl == null ? FilterCardsNeoForge.FILTER_CARD.get()
                : BuiltInRegistries.ITEM.getOptional(rl).orElse(FilterCardsNeoForge.FILTER_CARD.get());
    }

    /**
     * Stores the item's registry id as text, which cardIcon later parses back.
     */
    private void setCardIcon(Item item) {
        data.setIconId(BuiltInRegistries.ITEM.getKey(item).toString());
        save();
    }

    /**
     * Draws the three main inventory rows and then the hotbar row, 4 pixels lower. mouseClicked
     * uses the same offsets for its hit tests.
     */
    private void drawInventory(GuiGraphics graphics, int mouseX, int mouseY) {
        int startX = left + 8;
        int startY = top + 152;
        drawSlotGrid(graphics, startX, startY, 9, 3);
        drawSlotGrid(graphics, startX, startY + 58, 9, 1);
        for (int slot = 0; slot < 36; slot++) {
            // Screen slots 0-26 fill rows 0-2, and slots 27-35 form row 3, the hotbar.
            int row = slot < 27 ? slot / 9 : 3;
            int col = slot % 9;
            // For the hotbar, y = startY + 3 * 18 + 4 = startY + 58, the same place its slot grid
            // is drawn.
            int y = startY + row * 18 + (row == 3 ? 4 : 0);
            // Maps the screen order to inventory indices. Screen slots 0-26 become indices 9-35
            // (main storage), and 27-35 become 0-8 (hotbar), so screen slot 30 reads index 3.
            ItemStack stack = player.getInventory().getItem(slot < 27 ? slot + 9 : slot - 27);
            if (!stack.isEmpty()) {
                graphics.renderItem(stack, startX + col * 18 + 1, y + 1);
            }
            if (!stack.isEmpty() && mouseX >= startX + col * 18 && mouseX < startX + col * 18 + 18
                    && mouseY >= y && mouseY < y + 18) {
                graphics.renderTooltip(font, stack, mouseX, mouseY);
            }
        }
    }

    /**
     * Each slot is 18 pixels square, drawn as a dark outer border, a light ring and a dark centre
     * from three nested fills.
     */
    private void drawSlotGrid(GuiGraphics graphics, int x, int y, int cols, int rows) {
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < cols; col++) {
                int sx = x + col * 18;
                int sy = y + row * 18;
                graphics.fill(sx, sy, sx + 18, sy + 18, 0xFF171717);
                graphics.fill(sx + 1, sy + 1, sx + 17, sy + 17, 0xFF8B8B8B);
                graphics.fill(sx + 2, sy + 2, sx + 16, sy + 16, 0xFF373737);
            }
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Widgets get the click first, so a click on a box or button never reaches the area checks
        // below.
        if (super.mouseClicked(mouseX, mouseY, button)) {
            return true;
        }

        int iconX = left + PANEL_W - 82;
        int iconY = top + 3;
        // Clicking the icon slot toggles icon selection mode.
        if (button == 0 && mouseX >= iconX && mouseX < iconX + 18 && mouseY >= iconY && mouseY < iconY + 18) {
            selectingIcon = !selectingIcon;
            return true;
        }

        int pickerX = left + 8;
        int pickerY = top + 70;
        if (mouseX >= pickerX && mouseX < pickerX + 162 && mouseY >= pickerY && mouseY < pickerY + 36) {
            // Turns the click into a list index. For example, a click 40 pixels right and 20
            // pixels down from the picker corner gives row 1 and column 2, which is index 1 * 9 +
            // 2 = 11, plus resultsScroll.
            int index = ((int) mouseY - pickerY) / 18 * 9 + ((int) mouseX - pickerX) / 18 + resultsScroll;
            // Clicks on empty slots past the end of the results fall through to the later checks.
            if (index < results.size()) {
                if (selectingIcon) {
                    setCardIcon(results.get(index).icon);
                    selectingIcon = false;
                } else {
                    data.add(results.get(index).rule);
                    save();
                }
                return true;
            }
        }

        int rulesX = left + 8;
        int rulesY = top + 110;
        if (mouseX >= rulesX && mouseX < rulesX + 162 && mouseY >= rulesY && mouseY < rulesY + 36) {
            int index = ((int) mouseY - rulesY) / 18 * 9 + ((int) mouseX - rulesX) / 18 + rulesScroll;
            if (index < data.getEntries().size()) {
                // Clicking a shown rule removes it.
                data.remove(data.getEntries().get(index));
                // After a removal, rulesScroll is pulled back so it never points past the last
                // full window. With 19 rules and scroll 1, removing one leaves 18 rules, so scroll
                // becomes 0.
                rulesScroll = Math.min(rulesScroll, Math.max(0, data.getEntries().size() - 18));
                save();
                return true;
            }
        }

        int invX = left + 8;
        int invY = top + 152;
        // Works out the clicked inventory row. The band invY+58 to invY+76 is the hotbar (row 3),
        // and invY to invY+54 gives rows 0-2. The 4-pixel gap between them gives -1, so clicks
        // there are ignored.
        int inventoryRow = mouseY >= invY + 58 && mouseY < invY + 76
                ? 3
                : mouseY >= invY && mouseY < invY + 54 ? ((int) mouseY - invY) / 18 : -1;
        if (mouseX >= invX && mouseX < invX + 162 && inventoryRow >= 0 && inventoryRow < 4) {
            int col = ((int) mouseX - invX) / 18;
            // Uses the same mapping as drawInventory. Row 0, column 4 reads inventory index 13,
            // and a hotbar column 4 click reads index 4.
            int slot = inventoryRow < 3 ? inventoryRow * 9 + col + 9 : col;
            ItemStack stack = player.getInventory().getItem(slot);
            if (!stack.isEmpty()) {
                if (selectingIcon) {
                    setCardIcon(stack.getItem());
                    selectingIcon = false;
                } else {
                    data.add(FilterEntry.item(BuiltInRegistries.ITEM.getKey(stack.getItem()).toString()));
                    save();
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontal, double vertical) {
        int pickerX = left + 8;
        int pickerY = top + 70;
        if (mouseX >= pickerX && mouseX < pickerX + 162 && mouseY >= pickerY && mouseY < pickerY + 36) {
            // Each wheel notch moves one slot, not one row, and the scroll is clamped to
            // 0..size-18. With 30 results the picker can scroll to 12.
            int max = Math.max(0, results.size() - 18);
            resultsScroll = Math.max(0, Math.min(max, resultsScroll + (vertical < 0 ? 1 : -1)));
            return true;
        }
        int x = left + 8;
        int y = top + 110;
        if (mouseX >= x && mouseX < x + 162 && mouseY >= y && mouseY < y + 36) {
            int max = Math.max(0, data.getEntries().size() - 18);
            rulesScroll = Math.max(0, Math.min(max, rulesScroll + (vertical < 0 ? 1 : -1)));
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, horizontal, vertical);
    }

    /**
     * Closing always saves, which is what stores a name typed after the last other edit.
     */
    @Override
    public void onClose() {
        save();
        super.onClose();
    }

    /**
     * Pairs the rule a picker click adds with the item shown for it. The same item becomes the
     * card icon in selection mode, so a fluid result sets its bucket as the icon.
     */
    private record PickerEntry(FilterEntry rule, Item icon) {
        static PickerEntry rule(FilterEntry rule, Item icon) {
            return new PickerEntry(rule, icon);
        }
    }
}
