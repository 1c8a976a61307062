/*
 * Checks that encode and decode round-trip every card field, that encoded lines after the first
 * two use a narrow character set, and that malformed text decodes to the empty card instead of
 * throwing.
 */
package com.zallatec.filtercards.core;

import static com.zallatec.filtercards.core.FilterCardCodec.decode;
import static com.zallatec.filtercards.core.FilterCardCodec.encode;
import static org.junit.jupiter.api.Assertions.*;

import com.zallatec.filtercards.core.FilterCardData.Mode;
import java.util.List;
import org.junit.jupiter.api.Test;

class FilterCardCodecTest {

    @Test
    void roundTripsEveryFieldWithSafeLines() {
        // The name holds a newline and non-ASCII text, so the round trip shows these cannot break
        // the line-based format.
        FilterCardData card = new FilterCardData("a:b\n~~~???é", "minecraft:diamond", Mode.BLACKLIST,
            List.of(FilterEntry.item("minecraft:stone"), FilterEntry.tag("c:ores"), FilterEntry.mod("create")));
        String encoded = encode(card);
        assertEquals(card, decode(encoded));
        assertEquals(FilterCardData.empty(), decode(encode(FilterCardData.empty())));
        String[] lines = encoded.split("\n");
        assertEquals("filter-cards-v1", lines[0]);
        for (int i = 2; i < lines.length; i++) {
            assertTrue(lines[i].matches("([CITM]:)?[A-Za-z0-9_-]*"), lines[i]);
        }
        // Unknown kinds and empty rule lines are skipped; the last icon line wins.
        card.setIconId("a");
        assertEquals(card, decode(encoded + "X:YQ\nI:\nZ\nC:YQ\n"));
    }

    @Test
    void malformedInputDecodesToEmptyCard() {
        // Checked as non-empty first, so each failure below comes from its own single change.
        String valid = "filter-cards-v1\nBLACKLIST\nYQ\nI:YTpi\n";
        assertNotEquals(FilterCardData.empty(), decode(valid));
        // These cover null, empty or truncated text, a wrong version, a leading space, a
        // wrong-case mode and characters outside the allowed set.
        for (String bad : new String[] {null, "", "filter-cards-v1\nBLACKLIST",
                valid.replace("filter-cards-v1", "filter-cards-v2"), " " + valid,
                valid.replace("BLACKLIST", "GREYLIST"), valid.replace("BLACKLIST", "blacklist"),
                valid.replace("YQ\n", "Y+Q\n"), valid + "T:A\n", valid + "C:!!\n"}) {
            assertEquals(FilterCardData.empty(), decode(bad), bad);
        }
    }
}
