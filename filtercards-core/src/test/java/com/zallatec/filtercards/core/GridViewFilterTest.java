/*
 * Checks how GridViewFilter combines a grid's own visibility predicate with the selected card. A
 * lookup counter shows when item identities are resolved.
 */
package com.zallatec.filtercards.core;

import static org.junit.jupiter.api.Assertions.*;

import com.zallatec.filtercards.core.FilterCardData.ItemIdentity;
import com.zallatec.filtercards.core.FilterCardData.Mode;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;
import org.junit.jupiter.api.Test;

class GridViewFilterTest {

    // Resources are ids; one without ':' (a fluid, say) has no item identity.
    private final AtomicInteger lookups = new AtomicInteger();
    /**
     * The resolver counts each call. Ids with ':' become items with no tags, and others resolve to
     * null.
     */
    private final GridViewFilter<String> view = new GridViewFilter<>(r -> {
        lookups.incrementAndGet();
        return r.contains(":") ? new ItemIdentity(r, List.of()) : null;
    });
    private final Predicate<String> grid = r -> !r.equals("hidden:item");

    private static FilterCardData card(Mode mode, FilterEntry... entries) {
        return new FilterCardData("", mode, List.of(entries));
    }

    @Test
    void selectNarrowsAndSelectAllRestoresGridPredicate() {
        // With no card selected, compose returns the grid predicate itself, not a wrapper.
        assertSame(grid, view.compose(grid));
        view.select(card(Mode.WHITELIST, FilterEntry.item("minecraft:stone")));
        // The narrowed predicate keeps the card it was built with, so it still filters after
        // selectAll.
        Predicate<String> narrowed = view.compose(grid);
        view.selectAll();
        assertSame(grid, view.compose(grid));
        assertTrue(narrowed.test("minecraft:stone"));
        assertFalse(narrowed.test("minecraft:dirt"));
        // A null card is rejected, so selectAll is the way to clear the selection.
        assertThrows(NullPointerException.class, () -> view.select(null));
    }

    @Test
    void nonItemResourcesFollowModeOrPolicy() {
        // An empty whitelist rejects a resource with no item identity, while a blacklist lets it
        // through.
        view.select(card(Mode.WHITELIST));
        assertFalse(view.compose(grid).test("water"));
        view.select(card(Mode.BLACKLIST, FilterEntry.mod("minecraft")));
        assertTrue(view.compose(grid).test("water"));
        assertFalse(view.compose(grid).test("minecraft:stone"));
        // The explicit policy decides resources with no identity: water passes and lava does not.
        Predicate<String> injected = GridViewFilter.compose(grid, card(Mode.WHITELIST),
            r -> r.contains(":") ? new ItemIdentity(r, List.of()) : null, r -> r.equals("water"));
        assertTrue(injected.test("water"));
        assertFalse(injected.test("lava"));
        // A null card leaves the grid predicate unchanged.
        assertSame(grid, GridViewFilter.compose(grid, null, r -> null, r -> true));
    }

    @Test
    void gridPredicateRunsFirst() {
        view.select(card(Mode.BLACKLIST));
        Predicate<String> composed = view.compose(grid);
        // The grid hides "hidden:item" before the resolver runs, so the lookup count stays 0 until
        // a visible item is tested.
        assertFalse(composed.test("hidden:item"));
        assertEquals(0, lookups.get());
        assertTrue(composed.test("shown:item"));
        assertEquals(1, lookups.get());
    }
}
