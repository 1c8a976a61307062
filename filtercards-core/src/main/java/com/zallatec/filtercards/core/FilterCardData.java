package com.zallatec.filtercards.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * Contents of a Filter Card: a name, an optional preferred icon, a mode and up to 54 rules.
 * Platform-free — not a Minecraft item. Not thread-safe.
 */
public final class FilterCardData {

    /** How the entry list is interpreted when an item is evaluated. */
    public enum Mode {
        /** An item passes only if it matches some entry. An empty list blocks every item. */
        WHITELIST,
        /** An item passes unless it matches some entry. An empty list passes every item. */
        BLACKLIST
    }

    private String name;
    private String iconId;
    private Mode mode;
    private final List<FilterEntry> entries;

    /** Convenience constructor that leaves the preferred icon unset. */
    public FilterCardData(String name, Mode mode, List<FilterEntry> entries) {
        this(name, "", mode, entries);
    }

    /** Constructs a card with an optional preferred icon registry ID. */
    public FilterCardData(String name, String iconId, Mode mode, List<FilterEntry> entries) {
        // Every field and entry goes through the same cleaners and add() as later edits do.
        // Entries past 54 and duplicates in the given list are silently dropped.
        this.name = cleanName(name);
        this.iconId = cleanIconId(iconId);
        this.mode = Objects.requireNonNull(mode, "mode");
        this.entries = new ArrayList<>();
        for (FilterEntry entry : entries) {
            add(entry);
        }
    }

    public static FilterCardData empty() {
        return new FilterCardData("", Mode.WHITELIST, Collections.emptyList());
    }

    private static String cleanName(String name) {
        if (name == null) {
            return "";
        }
        String trimmed = name.trim();
        // The name is trimmed before the cap, so for a 60-character name only the first 48
        // characters are kept.
        return trimmed.length() > 48 ? trimmed.substring(0, 48) : trimmed;
    }

    private static String cleanIconId(String iconId) {
        if (iconId == null) {
            return "";
        }
        // The Root locale keeps lowercasing independent of the default locale. The ID is capped at
        // 256 characters.
        String trimmed = iconId.trim().toLowerCase(Locale.ROOT);
        return trimmed.length() > 256 ? trimmed.substring(0, 256) : trimmed;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = cleanName(name);
    }

    public String getIconId() {
        return iconId;
    }

    public void setIconId(String iconId) {
        this.iconId = cleanIconId(iconId);
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = Objects.requireNonNull(mode, "mode");
    }

    /** The rules, in insertion order. The returned list is unmodifiable. */
    public List<FilterEntry> getEntries() {
        // This is a read-only view of the live list, so later add and remove calls show through
        // it.
        return Collections.unmodifiableList(entries);
    }

    /**
     * Adds a rule. Rejects duplicates and anything beyond 54 rules.
     *
     * @return true if the rule was added, false if it was a duplicate or the card is full.
     */
    public boolean add(FilterEntry entry) {
        Objects.requireNonNull(entry, "entry");
        // Duplicates are detected with equals. The 54 cap matches the limit the codec enforces on
        // decode.
        if (entries.contains(entry) || entries.size() >= 54) {
            return false;
        }
        entries.add(entry);
        return true;
    }

    /**
     * Removes a rule.
     *
     * @return true if the rule was present and removed.
     */
    public boolean remove(FilterEntry entry) {
        // Since add rejects duplicates, at most one matching entry exists.
        return entries.remove(entry);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FilterCardData)) {
            return false;
        }
        FilterCardData that = (FilterCardData) other;
        // Entries are compared in order, so the same rules in a different order make the cards
        // unequal.
        return name.equals(that.name)
            && iconId.equals(that.iconId)
            && mode == that.mode
            && entries.equals(that.entries);
    }

    @Override
    public int hashCode() {
        // The hash follows mutable fields. A card whose fields change while it is stored in a
        // hash-based collection will no longer be found there.
        return Objects.hash(name, iconId, mode, entries);
    }

    /**
     * Evaluates an item against this card's rules and mode.
     *
     * @param item the candidate item's identity.
     * @param resolver decides whether a rule matches the item.
     * @return true if the item passes the card.
     */
    public boolean allows(ItemIdentity item, EntryResolver resolver) {
        // Stops at the first matching entry. With no entries, matched stays false.
        boolean matched = false;
        for (FilterEntry entry : entries) {
            if (resolver.matches(entry, item)) {
                matched = true;
                break;
            }
        }
        // A blacklist inverts the match result.
        return mode == Mode.WHITELIST ? matched : !matched;
    }

    /** Platform-free item identity: a namespaced item ID and its tags, all lowercased. */
    public static final class ItemIdentity {
        private final String itemId;
        private final String namespace;
        private final List<String> tags;

        public ItemIdentity(String itemId, List<String> tags) {
            this.itemId = Objects.requireNonNull(itemId, "itemId").toLowerCase(Locale.ROOT);
            int separator = itemId.indexOf(':');
            // Rejects IDs with no ':' and IDs with an empty namespace such as ":stone". For
            // "minecraft:stone" the namespace is "minecraft".
            if (separator <= 0) {
                throw new IllegalArgumentException("Expected a namespaced item ID");
            }
            this.namespace = itemId.substring(0, separator).toLowerCase(Locale.ROOT);
            this.tags = new ArrayList<String>();
            // Tags are lowercased here, but hasTag compares exactly, so its argument must already
            // be lowercase to match.
            for (String tag : tags) {
                this.tags.add(tag.toLowerCase(Locale.ROOT));
            }
        }

        public String getItemId() {
            return itemId;
        }

        public String getNamespace() {
            return namespace;
        }

        public boolean hasTag(String tag) {
            return tags.contains(tag);
        }
    }

    public interface EntryResolver {
        boolean matches(FilterEntry entry, ItemIdentity item);
    }

    /** Matches rules against an item's ID, tags or namespace. */
    public static final EntryResolver REGISTRY_RESOLVER = new EntryResolver() {
        @Override
        public boolean matches(FilterEntry entry, ItemIdentity item) {
            switch (entry.getKind()) {
                case ITEM:
                    // All three comparisons are exact against the identity's lowercased values.
                    // Rule values with uppercase letters never match.
                    return item.getItemId().equals(entry.getValue());
                case TAG:
                    return item.hasTag(entry.getValue());
                case MOD:
                    return item.getNamespace().equals(entry.getValue());
                default:
                    throw new IllegalStateException("Unhandled filter kind: " + entry.getKind());
            }
        }
    };
}
