package com.zallatec.filtercards.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Presentation summary for Filter Card tooltips and hover labels.
 */
public final class FilterCardSummary {

    private FilterCardSummary() {}

    /**
     * Returns the card name (if set), the rule count, usage hints for an empty card, and up to
     * {@code previewLimit} rule strings.
     */
    public static List<String> lines(FilterCardData data, int previewLimit) {
        // A negative limit is treated as 0, so no rule lines are shown.
        int limit = Math.max(0, previewLimit);
        List<String> lines = new ArrayList<String>();
        if (!data.getName().isEmpty()) {
            lines.add(data.getName());
        }
        int entries = data.getEntries().size();
        // The singular form is used only when there is exactly one rule.
        lines.add(entries + (entries == 1 ? " Filter Rule" : " Filter Rules"));
        // The hints appear only when there are no rules, so they are never followed by rule
        // previews.
        if (entries == 0) {
            lines.add("Right-click to edit");
            lines.add("Shift-right-click a Grid to attach");
            lines.add("Shift-right-click empty-handed on a Grid to retrieve");
        }
        for (int i = 0; i < Math.min(limit, data.getEntries().size()); i++) {
            lines.add(data.getEntries().get(i).toRuleText());
        }
        return Collections.unmodifiableList(lines);
    }

    /** Joins {@link #lines(FilterCardData, int)} with a stable separator. */
    public static String hoverText(FilterCardData data, int previewLimit) {
        return String.join(" \u00b7 ", lines(data, previewLimit));
    }
}
