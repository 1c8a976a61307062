package com.zallatec.filtercards.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Pure, deterministic search over a caller-supplied candidate catalog. Candidate enumeration
 * and ranking stay outside this class.
 */
public final class FilterSearch {

    /** The kinds of searchable candidates. */
    public enum ResultKind { ITEM, TAG, MOD }

    /** One searchable candidate. */
    public static final class SearchResult {
        private final ResultKind kind;
        private final String registryId;
        private final String displayName;

        public SearchResult(ResultKind kind, String registryId, String displayName) {
            this.kind = kind;
            // The ID is lowercased once here so search can match it against the lowercased query
            // directly. The display name keeps its case and is lowercased at each comparison.
            this.registryId = registryId.toLowerCase(Locale.ROOT);
            this.displayName = displayName;
        }

        public ResultKind getKind() { return kind; }
        public String getRegistryId() { return registryId; }
        public String getDisplayName() { return displayName; }

        /** Converts the candidate into a filter rule of the matching kind. */
        public FilterEntry toEntry() {
            switch (kind) {
                case ITEM:
                    return FilterEntry.item(registryId);
                case TAG:
                    return FilterEntry.tag(registryId);
                case MOD:
                    return FilterEntry.mod(registryId);
                default:
                    throw new IllegalStateException("Unhandled result kind: " + kind);
            }
        }
    }

    private FilterSearch() {}

    /**
     * Filters while preserving supplier order. Prefixes restrict the kind:
     * "#" searches tags, "@" searches mods, and no prefix searches every kind.
     */
    public static List<SearchResult> search(String query, Collection<SearchResult> catalog) {
        // A null or blank query matches every candidate of the requested kind.
        String normalized = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
        ResultKind requestedKind = null;
        // Only one prefix is read, after trimming. "#" alone lists every tag, and "#@x" searches
        // tags for "@x". No prefix limits the search to items only.
        if (normalized.startsWith("#")) {
            requestedKind = ResultKind.TAG;
            normalized = normalized.substring(1);
        } else if (normalized.startsWith("@")) {
            requestedKind = ResultKind.MOD;
            normalized = normalized.substring(1);
        }

        List<SearchResult> results = new ArrayList<SearchResult>();
        for (SearchResult candidate : catalog) {
            // The kind restriction is applied before text matching.
            if (requestedKind != null && candidate.kind != requestedKind) {
                continue;
            }
            if (normalized.isEmpty()
                    || candidate.registryId.contains(normalized)
                    || candidate.displayName.toLowerCase(Locale.ROOT).contains(normalized)) {
                results.add(candidate);
            }
        }
        // Results keep catalog order, and duplicates in the catalog are not removed.
        return Collections.unmodifiableList(results);
    }
}
