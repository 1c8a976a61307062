/*
 * Checks catalog search by query prefix, how FilterPreviewCycler picks the candidate for a given
 * tick, and the text FilterCardSummary builds for tooltips and hover hints. Each search works on
 * one fixed catalog, and results keep the catalog's order.
 */
package com.zallatec.filtercards.core;

import static org.junit.jupiter.api.Assertions.*;

import com.zallatec.filtercards.core.FilterCardData.Mode;
import com.zallatec.filtercards.core.FilterSearch.ResultKind;
import com.zallatec.filtercards.core.FilterSearch.SearchResult;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class FilterSearchAndSummaryTest {

    /**
     * The mixed-case id still matches the query "minecraft:stone", and toEntry lowercases it.
     */
    private static final SearchResult STONE = new SearchResult(ResultKind.ITEM, "Minecraft:Stone", "Stone");
    private static final SearchResult ALLOY = new SearchResult(ResultKind.ITEM, "create:alloy", "Andesite Alloy");
    private static final SearchResult STONES = new SearchResult(ResultKind.TAG, "c:stones", "Stones");
    private static final SearchResult MINECRAFT = new SearchResult(ResultKind.MOD, "minecraft", "Minecraft");
    private static final List<SearchResult> CATALOG = List.of(STONE, ALLOY, STONES, MINECRAFT);

    private static List<SearchResult> search(String query) {
        return FilterSearch.search(query, CATALOG);
    }

    @Test
    void searchPrefixesRestrictKind() {
        // "#" limits results to tags, ignores case and surrounding spaces, and on its own returns
        // every tag. "#@mine" finds nothing because "@mine" is then searched as tag text.
        assertEquals(List.of(STONES), search(" #STONE"));
        assertEquals(List.of(STONES), search("#"));
        assertEquals(List.of(MINECRAFT), search("@mine"));
        assertEquals(List.of(), search("#@mine"));
        // An unprefixed query matches both the item and the tag. "andesite a" matches by display
        // name, spaces included.
        assertEquals(List.of(STONE, STONES), search("stone"));
        assertEquals(List.of(STONE), search("minecraft:stone"));
        assertEquals(List.of(ALLOY), search("andesite a"));
        // Blank and null queries return the whole catalog in order.
        assertEquals(CATALOG, search("  "));
        assertEquals(CATALOG, search(null));
        assertEquals(FilterEntry.item("minecraft:stone"), STONE.toEntry());
        assertEquals(FilterEntry.tag("c:stones"), STONES.toEntry());
        assertEquals(FilterEntry.mod("minecraft"), MINECRAFT.toEntry());
    }

    @Test
    void cyclerHoldsEachCandidateForTicksPerIcon() {
        List<String> abc = List.of("a", "b", "c");
        // The index is (tick / ticksPerIcon) % size. For example, 45 / 20 = 2 gives "c", and 60 /
        // 20 = 3, 3 % 3 = 0, gives "a".
        assertEquals("c", FilterPreviewCycler.current(abc, 45, 20));
        assertEquals("a", FilterPreviewCycler.current(abc, 19, 20));
        assertEquals("b", FilterPreviewCycler.current(abc, 20, 20));
        assertEquals("a", FilterPreviewCycler.current(abc, 60, 20));
        assertEquals("b", FilterPreviewCycler.current(abc, 7, 1));
        // An empty or null list gives null even with a tick length of 0. A non-positive tick
        // length throws only when there are candidates.
        assertNull(FilterPreviewCycler.current(FilterPreviewCycler.noPreview(), 45, 0));
        assertNull(FilterPreviewCycler.current(null, 45, 20));
        assertThrows(IllegalArgumentException.class, () -> FilterPreviewCycler.current(abc, 45, 0));
        assertThrows(IllegalArgumentException.class, () -> FilterPreviewCycler.current(abc, 45, -20));
    }

    @Test
    void summaryShowsNameCountHintsAndPreviews() {
        // An empty card shows a count with a plural "Rules", followed by three usage hints joined
        // by " · ".
        assertEquals("0 Filter Rules \u00b7 Right-click to edit \u00b7 Shift-right-click a Grid to attach"
            + " \u00b7 Shift-right-click empty-handed on a Grid to retrieve",
            FilterCardSummary.hoverText(FilterCardData.empty(), 3));
        List<FilterEntry> rules = new ArrayList<>(List.of(FilterEntry.tag("c:ores")));
        // A non-empty name comes first, then the count ("Rule" when there is exactly one), then up
        // to the given number of rule texts.
        assertEquals(List.of("Ores", "1 Filter Rule", "#c:ores"),
            FilterCardSummary.lines(new FilterCardData("Ores", Mode.WHITELIST, rules), 3));
        rules.add(FilterEntry.mod("create"));
        rules.add(FilterEntry.item("minecraft:stone"));
        FilterCardData card = new FilterCardData("", Mode.WHITELIST, rules);
        // An empty name is left out. A limit of 2 shows the first two rules, -1 shows none, and 9
        // is capped at the 3 rules, giving 4 lines.
        assertEquals(List.of("3 Filter Rules", "#c:ores", "@create"), FilterCardSummary.lines(card, 2));
        assertEquals(List.of("3 Filter Rules"), FilterCardSummary.lines(card, -1));
        assertEquals(4, FilterCardSummary.lines(card, 9).size());
    }
}
