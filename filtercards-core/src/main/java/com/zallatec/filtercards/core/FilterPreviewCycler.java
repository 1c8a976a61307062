package com.zallatec.filtercards.core;

import java.util.Collections;
import java.util.List;

/**
 * Deterministic rotation through tag or mod candidates in non-item filter rules.
 */
public final class FilterPreviewCycler {

    private FilterPreviewCycler() {}

    /** Returns the entry selected by the game tick, or null when empty. */
    public static <T> T current(List<T> candidates, long gameTick, int ticksPerIcon) {
        // An empty list returns null before ticksPerIcon is checked, so an invalid value is not
        // reported in that case.
        if (candidates == null || candidates.isEmpty()) {
            return null;
        }
        if (ticksPerIcon < 1) {
            throw new IllegalArgumentException("ticksPerIcon must be positive");
        }
        // Each candidate is held for ticksPerIcon ticks. For example, tick 45 at 20 ticks per icon
        // with 3 candidates gives 45/20=2 and 2%3=2, the third candidate.
        int index = (int) ((gameTick / ticksPerIcon) % candidates.size());
        return candidates.get(index);
    }

    /** Returns the explicit empty candidate list for displays that have no preview source. */
    public static <T> List<T> noPreview() {
        return Collections.emptyList();
    }
}
