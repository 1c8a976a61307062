/*
 * Edits one filter card's rules, name, whitelist or blacklist mode and icon on the client. A
 * FilterCardData copy is read from the stack, and typing in the search box rebuilds a picker of
 * item, #tag and @mod rules. Clicking a picker entry or a non-empty inventory slot adds a rule,
 * clicking a shown rule removes it, and the icon slot turns the next pick into setting the icon.
 * Each change goes through save(), which writes the stack locally and sends the encoded data to
 * the server; closing saves once more.
 */
package com.zallatec.filtercards.forge;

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
    private static final int PANEL_W = 252;
    private static final int PANEL_H = 238;

    private final Player player;
    private final InteractionHand hand;
    private final ItemStack card;
    /**
     * Working copy decoded once in the constructor; every edit changes it first, and save() pushes
     * it to the card and the server.
     */
    private final FilterCardData data;
    private final Map<FilterEntry, List<Item>> previewCache = new HashMap<>();
    private List<PickerEntry> results = new ArrayList<>();
    private EditBox nameBox;
    private EditBox searchBox;
    private int left;
    private int top;
    /**
     * Index of the first rule shown in the 9x2 rule grid, kept within 0..max(0, entries - 18).
     */
    private int rulesScroll;
    private int resultsScroll;
    /**
     * When set, the next picker or inventory click sets the card icon instead of adding a rule,
     * and then clears this flag.
     */
    private boolean selectingIcon;

    FilterCardEditorScreen(Player player, InteractionHand hand, ItemStack card) {
        super(Component.m_237113_("Filter Card"));
        this.player = player;
        this.hand = hand;
        this.card = card;
        this.data = FilterCardItem.read(card);
    }

    @Override
    protected void m_7856_() {
        // Centers the 252x238 panel; with f_96543_ = 480 the panel starts at left = 114.
        left = (f_96543_ - PANEL_W) / 2;
        top = (f_96544_ - PANEL_H) / 2;

        nameBox = new EditBox(f_96547_, left + 8, top + 22, 148, 18, Component.m_237113_("Filter name"));
        nameBox.m_94199_(48);
        nameBox.m_94144_(data.getName());
        // Name edits only change data; they reach the stack and the server at the next save(), at
        // the latest when m_7379_ runs.
        nameBox.m_94151_(data::setName);
        m_142416_(nameBox);

        searchBox = new EditBox(f_96547_, left + 8, top + 46, 180, 18, Component.m_237113_("Search items, #tags, @mods"));
        searchBox.m_257771_(Component.m_237113_("Items, #tags, @mods"));
        // Every change of the search text rebuilds the picker; m_7856_ starts it with an empty
        // query, which leaves it empty.
        searchBox.m_94151_(this::refreshResults);
        m_142416_(searchBox);

        m_142416_(Button.m_253074_(Component.m_237113_("Add rule"), button -> addTypedRule())
                .m_252987_(left + 192, top + 46, 52, 18).m_253136_());
        m_142416_(Button.m_253074_(modeLabel(), button -> {
            data.setMode(data.getMode() == FilterCardData.Mode.WHITELIST
                    ? FilterCardData.Mode.BLACKLIST : FilterCardData.Mode.WHITELIST);
            button.m_93666_(modeLabel());
            save();
        }).m_252987_(left + 164, top + 22, 80, 18).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237113_("Done"), button -> m_7379_())
                .m_252987_(left + PANEL_W - 54, top + 3, 46, 18).m_253136_());
        refreshResults("");
    }

    private Component modeLabel() {
        return Component.m_237113_(data.getMode() == FilterCardData.Mode.WHITELIST ? "Whitelist" : "Blacklist");
    }

    private void refreshResults(String query) {
        // The query is trimmed and lower-cased, so "  #Logs" becomes "#logs" and searches tag ids
        // for "logs", matching for example minecraft:logs. An empty query leaves the picker empty,
        // and the scroll resets so it cannot point past the new list.
        String text = query.trim().toLowerCase(Locale.ROOT);
        resultsScroll = 0;
        results = new ArrayList<>();
        if (text.startsWith("#")) {
            String needle = text.substring(1);
            // Tags from both registries go into a LinkedHashSet, so an id present in both appears
            // once, in first-seen order; all tag and mod entries share the Items.f_42517_ icon.
            Set<String> tags = new LinkedHashSet<>();
            BuiltInRegistries.f_257033_.m_203613_().forEach(tag -> {
                String id = tag.f_203868_().toString();
                if (id.contains(needle)) tags.add(id);
            });
            BuiltInRegistries.f_257020_.m_203613_().forEach(tag -> {
                String id = tag.f_203868_().toString();
                if (id.contains(needle)) tags.add(id);
            });
            tags.forEach(id -> results.add(PickerEntry.rule(FilterEntry.tag(id), Items.f_42517_)));
        } else if (text.startsWith("@")) {
            String needle = text.substring(1);
            Set<String> namespaces = new LinkedHashSet<>();
            BuiltInRegistries.f_257033_.m_6566_().forEach(id -> namespaces.add(id.m_135827_()));
            BuiltInRegistries.f_257020_.m_6566_().forEach(id -> namespaces.add(id.m_135827_()));
            namespaces.stream().filter(namespace -> namespace.contains(needle))
                    .forEach(namespace -> results.add(PickerEntry.rule(FilterEntry.mod(namespace), Items.f_42517_)));
        } else if (!text.isEmpty()) {
            // Plain text matches item ids or lower-cased display names; entries of f_257020_ match
            // by id only and show the item from m_6859_().
            BuiltInRegistries.f_257033_.m_6579_().stream()
                    .filter(entry -> {
                        String id = entry.getKey().m_135782_().toString().toLowerCase(Locale.ROOT);
                        String name = entry.getValue().m_7626_(new ItemStack(entry.getValue())).getString().toLowerCase(Locale.ROOT);
                        return id.contains(text) || name.contains(text);
                    })
                    .forEach(entry -> results.add(PickerEntry.rule(
                            FilterEntry.item(entry.getKey().m_135782_().toString()), entry.getValue())));
            BuiltInRegistries.f_257020_.m_6579_().stream()
                    .filter(entry -> !text.isEmpty()
                            && entry.getKey().m_135782_().toString().toLowerCase(Locale.ROOT).contains(text))
                    .forEach(entry -> results.add(PickerEntry.rule(
                            FilterEntry.item(entry.getKey().m_135782_().toString()),
                            entry.getValue().m_6859_())));
        }
    }

    private void addTypedRule() {
        try {
            // The raw search text, not trimmed or lower-cased, is parsed as a rule; if
            // FilterEntry.parse throws IllegalArgumentException, nothing is added or saved.
            data.add(FilterEntry.parse(searchBox.m_94155_()));
            save();
        } catch (IllegalArgumentException ignored) {
        }
    }

    private void save() {
        // The local write updates this client's stack, and its tooltip, at once; the packet has
        // the server write the same data into the stack in that hand.
        FilterCardItem.write(card, data);
        FilterCardNetwork.send(hand, FilterCardCodec.encode(data));
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        graphics.m_280509_(left, top, left + PANEL_W, top + PANEL_H, 0xFF303030);
        graphics.m_280509_(left + 2, top + 2, left + PANEL_W - 2, top + 20, 0xFF484848);
        graphics.m_280056_(f_96547_, "Filter Card", left + 8, top + 7, 0xFFE0E0E0, false);
        int iconX = left + PANEL_W - 82;
        int iconY = top + 3;
        graphics.m_280056_(f_96547_, selectingIcon ? "Select" : "Icon", iconX - 40, iconY + 5, 0xFFE0E0E0, false);
        drawSlotGrid(graphics, iconX, iconY, 1, 1);
        graphics.m_280480_(new ItemStack(cardIcon()), iconX + 1, iconY + 1);

        drawSlotGrid(graphics, left + 8, top + 70, 9, 2);
        // At most 18 results, one 9x2 grid, are drawn from resultsScroll on; the clamp in m_6050_
        // keeps resultsScroll + 17 inside a list of 18 or more, and the scroll stays 0 for fewer.
        for (int i = 0; i < Math.min(results.size(), 18); i++) {
            PickerEntry entry = results.get(resultsScroll + i);
            // Icons sit one pixel inside their slot, so the hover box starts at x - 1 and spans
            // the full 18 pixels; entry i = 10 lands in row 1, column 1.
            int x = left + 9 + (i % 9) * 18;
            int y = top + 71 + (i / 9) * 18;
            graphics.m_280480_(new ItemStack(entry.icon), x, y);
            if (mouseX >= x - 1 && mouseX < x + 17 && mouseY >= y - 1 && mouseY < y + 17) {
                graphics.m_280557_(f_96547_, Component.m_237113_(entry.rule.toRuleText()), mouseX, mouseY);
            }
        }

        drawRules(graphics, mouseX, mouseY);
        drawInventory(graphics, mouseX, mouseY);
        // Drawn last so the registered buttons and edit boxes appear above the panel fill.
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    private void drawRules(GuiGraphics graphics, int mouseX, int mouseY) {
        int x0 = left + 8;
        int y0 = top + 110;
        drawSlotGrid(graphics, x0, y0, 9, 2);
        for (int i = 0; i < 18 && rulesScroll + i < data.getEntries().size(); i++) {
            FilterEntry entry = data.getEntries().get(rulesScroll + i);
            Item icon = preview(entry);
            int x = x0 + (i % 9) * 18;
            int y = y0 + (i / 9) * 18;
            // A rule for which preview yields null shows Items.f_42127_ instead.
            graphics.m_280480_(new ItemStack(icon == null ? Items.f_42127_ : icon), x + 1, y + 1);
            if (mouseX >= x && mouseX < x + 18 && mouseY >= y && mouseY < y + 18) {
                graphics.m_280557_(f_96547_, Component.m_237113_(entry.toRuleText()), mouseX, mouseY);
            }
        }
    }

    /**
     * Candidates are collected once per rule and cached while the screen is open. The cache
     * depends on FilterEntry equality. The clock in 50 ms ticks (level time stops while this
     * screen pauses a single-player game) and 20 are passed to FilterPreviewCycler.current to pick
     * the shown item.
     */
    private Item preview(FilterEntry rule) {
        List<Item> candidates = previewCache.computeIfAbsent(rule, entry -> {
            List<Item> found = new ArrayList<>();
            BuiltInRegistries.f_257033_.m_6579_().forEach(registryEntry -> {
                ResourceLocation id = registryEntry.getKey().m_135782_();
                Item item = registryEntry.getValue();
                // && binds tighter than ||, so this reads as an ITEM rule matching the full id or
                // a MOD rule matching its namespace.
                if (entry.getKind() == FilterEntry.Kind.ITEM && id.toString().equals(entry.getValue())
                        || entry.getKind() == FilterEntry.Kind.MOD && id.m_135827_().equals(entry.getValue())) {
                    found.add(item);
                } else if (entry.getKind() == FilterEntry.Kind.TAG) {
                    // TAG rules compare every tag of a fresh stack of the item with the rule's
                    // value as a string.
                    new ItemStack(item).m_204131_().filter(tag -> tag.f_203868_().toString().equals(entry.getValue()))
                            .findAny().ifPresent(tag -> found.add(item));
                }
            });
            BuiltInRegistries.f_257020_.m_6579_().forEach(registryEntry -> {
                ResourceLocation id = registryEntry.getKey().m_135782_();
                if (entry.getKind() == FilterEntry.Kind.ITEM && id.toString().equals(entry.getValue())
                        || entry.getKind() == FilterEntry.Kind.MOD && id.m_135827_().equals(entry.getValue())) {
                    found.add(registryEntry.getValue().m_6859_());
                } else if (entry.getKind() == FilterEntry.Kind.TAG) {
                    // Here the tag value is parsed instead; an unparseable value gives null and
                    // matches nothing in this registry.
                    ResourceLocation tag = ResourceLocation.m_135820_(entry.getValue());
                    if (tag != null && registryEntry.getValue().m_205067_(TagKey.m_203882_(Registries.f_256808_, tag))) {
                        found.add(registryEntry.getValue().m_6859_());
                    }
                }
            });
            return found;
        });
        return FilterPreviewCycler.current(candidates, System.currentTimeMillis() / 50, 20);
    }

    private Item cardIcon() {
        // The filter card item stands in when no icon is stored, when the stored id does not
        // parse, or when no item is registered under it.
        if (data.getIconId().isEmpty()) return FilterCardsForge.FILTER_CARD.get();
        ResourceLocation id = ResourceLocation.m_135820_(data.getIconId());
        return id == null ? FilterCardsForge.FILTER_CARD.get()
                : BuiltInRegistries.f_257033_.m_6612_(id).orElse(FilterCardsForge.FILTER_CARD.get());
    }

    private void setCardIcon(Item item) {
        data.setIconId(BuiltInRegistries.f_257033_.m_7981_(item).toString());
        save();
    }

    private void drawInventory(GuiGraphics graphics, int mouseX, int mouseY) {
        int startX = left + 8;
        int startY = top + 152;
        drawSlotGrid(graphics, startX, startY, 9, 3);
        drawSlotGrid(graphics, startX, startY + 58, 9, 1);
        // Main inventory (slots 9-35) on top, hotbar (slots 0-8) in the separate bottom row.
        for (int slot = 0; slot < 36; slot++) {
            // Example: loop slot 0 reads inventory slot 9 in row 0; loop slot 27 reads inventory
            // slot 0 in row 3, at startY + 3*18 + 4 = startY + 58, where the hotbar grid begins.
            int row = slot < 27 ? slot / 9 : 3;
            int col = slot % 9;
            int y = startY + row * 18 + (row == 3 ? 4 : 0);
            ItemStack stack = player.m_150109_().m_8020_(slot < 27 ? slot + 9 : slot - 27);
            if (!stack.m_41619_()) graphics.m_280480_(stack, startX + col * 18 + 1, y + 1);
            if (!stack.m_41619_() && mouseX >= startX + col * 18 && mouseX < startX + col * 18 + 18
                    && mouseY >= y && mouseY < y + 18) {
                graphics.m_280153_(f_96547_, stack, mouseX, mouseY);
            }
        }
    }

    private void drawSlotGrid(GuiGraphics graphics, int x, int y, int cols, int rows) {
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < cols; col++) {
                int sx = x + col * 18;
                int sy = y + row * 18;
                // Three nested fills draw each 18-pixel slot: a dark 1-pixel border, a light
                // 1-pixel ring and a dark 14-pixel interior.
                graphics.m_280509_(sx, sy, sx + 18, sy + 18, 0xFF171717);
                graphics.m_280509_(sx + 1, sy + 1, sx + 17, sy + 17, 0xFF8B8B8B);
                graphics.m_280509_(sx + 2, sy + 2, sx + 16, sy + 16, 0xFF373737);
            }
        }
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Widgets get the click first, so button and edit-box clicks never reach the grids below.
        if (super.m_6375_(mouseX, mouseY, button)) {
            return true;
        }

        int iconX = left + PANEL_W - 82;
        int iconY = top + 3;
        if (button == 0 && mouseX >= iconX && mouseX < iconX + 18 && mouseY >= iconY && mouseY < iconY + 18) {
            selectingIcon = !selectingIcon;
            return true;
        }

        int pickerX = left + 8;
        int pickerY = top + 70;
        // 162 by 36 covers the 9x2 picker; a click at pickerX + 20, pickerY + 25 falls in row 1,
        // column 1, giving index 10 + resultsScroll. Clicks on empty cells past the list fall
        // through to the later checks.
        if (mouseX >= pickerX && mouseX < pickerX + 162 && mouseY >= pickerY && mouseY < pickerY + 36) {
            int index = (((int) mouseY - pickerY) / 18) * 9 + (((int) mouseX - pickerX) / 18) + resultsScroll;
            if (index < results.size()) {
                if (selectingIcon) {
                    // The entry's icon is used as is, so in selection mode a tag or mod entry sets
                    // the shared Items.f_42517_ icon.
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
            int index = (((int) mouseY - rulesY) / 18) * 9 + (((int) mouseX - rulesX) / 18) + rulesScroll;
            if (index < data.getEntries().size()) {
                // After a removal the scroll is clamped: with 20 rules and rulesScroll 2, removing
                // one leaves 19, max(0, 19 - 18) = 1, so rulesScroll becomes 1.
                data.remove(data.getEntries().get(index));
                rulesScroll = Math.min(rulesScroll, Math.max(0, data.getEntries().size() - 18));
                save();
                return true;
            }
        }

        int invX = left + 8;
        int invY = top + 152;
        // Rows 0 to 2 lie in the 54 pixels from invY and the hotbar row 3 in invY + 58 to invY +
        // 76; the 4-pixel gap and everything else give -1.
        int inventoryRow = mouseY >= invY + 58 && mouseY < invY + 76 ? 3
                : mouseY >= invY && mouseY < invY + 54 ? ((int) mouseY - invY) / 18 : -1;
        if (mouseX >= invX && mouseX < invX + 162 && inventoryRow >= 0 && inventoryRow < 4) {
            int col = ((int) mouseX - invX) / 18;
            // Same mapping as drawInventory: row 0, column 0 is inventory slot 9, and hotbar
            // column c is slot c. Empty slots ignore the click.
            int slot = inventoryRow < 3 ? inventoryRow * 9 + col + 9 : col;
            ItemStack stack = player.m_150109_().m_8020_(slot);
            if (!stack.m_41619_()) {
                if (selectingIcon) {
                    setCardIcon(stack.m_41720_());
                    selectingIcon = false;
                } else {
                    // Only the item's registry id goes into the rule; count and other stack data
                    // are not kept.
                    data.add(FilterEntry.item(BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()).toString()));
                    save();
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        int pickerX = left + 8;
        int pickerY = top + 70;
        if (mouseX >= pickerX && mouseX < pickerX + 162 && mouseY >= pickerY && mouseY < pickerY + 36) {
            // Each wheel step moves the window by one entry, not one row, so icons shift by one
            // cell; with 25 results the scroll stays within 0..7.
            int max = Math.max(0, results.size() - 18);
            resultsScroll = Math.max(0, Math.min(max, resultsScroll + (delta < 0 ? 1 : -1)));
            return true;
        }
        int x = left + 8;
        int y = top + 110;
        if (mouseX >= x && mouseX < x + 162 && mouseY >= y && mouseY < y + 36) {
            int max = Math.max(0, data.getEntries().size() - 18);
            rulesScroll = Math.max(0, Math.min(max, rulesScroll + (delta < 0 ? 1 : -1)));
            return true;
        }
        return super.m_6050_(mouseX, mouseY, delta);
    }

    @Override
    public void m_7379_() {
        // Saving here covers the name box, whose edits alone trigger no save, and also runs for
        // the Done button, which calls m_7379_.
        save();
        super.m_7379_();
    }

    private record PickerEntry(FilterEntry rule, Item icon) {
        static PickerEntry rule(FilterEntry rule, Item icon) {
            return new PickerEntry(rule, icon);
        }
    }
}
