/*
 * Converts a FilterCardData to a newline-separated text block and parses it back. The block holds
 * a header line, the mode name, the card name, a "C:" icon line, and then one prefixed line per
 * rule. Every free-text field is stored as unpadded URL-safe Base64 of its UTF-8 bytes. decode
 * returns an empty card for null, empty, short or wrongly headed input, or when a mode or Base64
 * parse throws IllegalArgumentException, and it skips rule lines it cannot read.
 */
package com.zallatec.filtercards.core;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * Codec: encodes/decodes a card's contents to a single line-based string, with every field
 * Base64'd. Malformed input decodes to an empty card.
 */
public final class FilterCardCodec {

    /**
     * decode compares the first line to this value exactly, so any other first line yields an
     * empty card.
     */
    private static final String HEADER = "filter-cards-v1";

    private FilterCardCodec() {}

    public static String encode(FilterCardData data) {
        StringBuilder out = new StringBuilder(HEADER).append('\n');
        out.append(data.getMode().name()).append('\n');
        out.append(pack(data.getName())).append('\n');
        out.append("C:").append(pack(data.getIconId())).append('\n');
        for (FilterEntry entry : data.getEntries()) {
            char prefix = switch (entry.getKind()) {
                case ITEM -> 'I';
                case TAG -> 'T';
                case MOD -> 'M';
                default -> throw new IllegalStateException("Unhandled filter kind");
            };
            out.append(prefix).append(':').append(pack(entry.getValue())).append('\n');
        }
        return out.toString();
    }

    public static FilterCardData decode(String encoded) {
        if (encoded == null || encoded.isEmpty()) {
            return FilterCardData.empty();
        }
        try {
            // A limit of -1 keeps the empty string after encode's final newline, and the length
            // check below skips it.
            String[] lines = encoded.split("\\n", -1);
            if (lines.length < 3 || !HEADER.equals(lines[0])) {
                return FilterCardData.empty();
            }
            FilterCardData.Mode mode = FilterCardData.Mode.valueOf(lines[1]);
            String name = unpack(lines[2]);
            String iconId = "";

            List<FilterEntry> entries = new ArrayList<>();
            // Reading stops after 54 rules, the card's cap. "C:" lines do not count toward it, and
            // the constructor later drops duplicates.
            for (int i = 3; i < lines.length && entries.size() < 54; i++) {
                String line = lines[i];
                if (line.startsWith("C:")) {
                    iconId = unpack(line.substring(2));
                    continue;
                }
                // A rule with an empty value encodes as "I:", which is too short and is dropped
                // here, so empty rule values are lost on decode.
                if (line.length() < 3 || line.charAt(1) != ':') {
                    continue;
                }
                String payload = unpack(line.substring(2));
                switch (line.charAt(0)) {
                    case 'I' -> entries.add(FilterEntry.item(payload));
                    case 'T' -> entries.add(FilterEntry.tag(payload));
                    case 'M' -> entries.add(FilterEntry.mod(payload));
                    default -> {
                        // Unknown kinds are ignored.
                    }
                }
            }
            return new FilterCardData(name, iconId, mode, entries);
        } catch (IllegalArgumentException ex) {
            return FilterCardData.empty();
        }
    }

    /**
     * The URL-safe alphabet contains neither ':' nor a newline, so an encoded field cannot split a
     * line or its prefix.
     */
    private static String pack(String value) {
        return Base64.getUrlEncoder()
            .withoutPadding()
            .encodeToString(value.getBytes(StandardCharsets.UTF_8));
    }

    private static String unpack(String value) {
        return new String(Base64.getUrlDecoder().decode(value), StandardCharsets.UTF_8);
    }
}
