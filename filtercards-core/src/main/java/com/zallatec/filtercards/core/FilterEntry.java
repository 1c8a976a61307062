package com.zallatec.filtercards.core;

import java.util.Locale;
import java.util.Objects;
import java.util.regex.Pattern;

/**
 * One rule of a Filter Card: an item or fluid id, a tag id, or a namespace (mod id).
 * Platform-free. Two rules are equal when kind and value are equal.
 */
public final class FilterEntry {

    /** What a rule's value names. */
    public enum Kind { ITEM, TAG, MOD }

    private static final Pattern NAMESPACE = Pattern.compile("[a-z0-9_.-]+");
    private static final Pattern ID = Pattern.compile("[a-z0-9_.-]+:[a-z0-9_./-]+");

    private final Kind kind;
    private final String value;

    private FilterEntry(Kind kind, String value) {
        this.kind = kind;
        this.value = Objects.requireNonNull(value, "value");
    }

    public static FilterEntry item(String id) {
        return new FilterEntry(Kind.ITEM, id);
    }

    public static FilterEntry tag(String id) {
        return new FilterEntry(Kind.TAG, id);
    }

    public static FilterEntry mod(String namespace) {
        return new FilterEntry(Kind.MOD, namespace);
    }

    /**
     * Reads typed rule text, the editors' search syntax: "#ns:path" a tag, "@ns" a namespace,
     * otherwise "ns:path" an item or fluid id. The text is trimmed and lowercased, since the
     * registry resolver matches lowercase values only.
     *
     * @throws IllegalArgumentException if the text is no rule.
     */
    public static FilterEntry parse(String text) {
        String normalized = text == null ? "" : text.trim().toLowerCase(Locale.ROOT);
        if (normalized.startsWith("#") && ID.matcher(normalized.substring(1)).matches()) {
            return tag(normalized.substring(1));
        }
        if (normalized.startsWith("@") && NAMESPACE.matcher(normalized.substring(1)).matches()) {
            return mod(normalized.substring(1));
        }
        if (ID.matcher(normalized).matches()) {
            return item(normalized);
        }
        throw new IllegalArgumentException("Not a filter rule: " + text);
    }

    public Kind getKind() {
        return kind;
    }

    public String getValue() {
        return value;
    }

    /** The rule as typed: the value, with "#" before a tag and "@" before a namespace. */
    public String toRuleText() {
        switch (kind) {
            case TAG:
                return "#" + value;
            case MOD:
                return "@" + value;
            default:
                return value;
        }
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FilterEntry)) {
            return false;
        }
        FilterEntry that = (FilterEntry) other;
        return kind == that.kind && value.equals(that.value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(kind, value);
    }
}
