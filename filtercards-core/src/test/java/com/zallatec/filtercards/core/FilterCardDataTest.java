/*
 * Checks how FilterCardData and FilterEntry handle rules. It covers de-duplication and the 54-rule
 * cap, trimming and lowercasing of the card's name and icon, how whitelist and blacklist modes
 * decide on an item, and parsing of rule text in both directions.
 */
package com.zallatec.filtercards.core;

import static com.zallatec.filtercards.core.FilterEntry.item;
import static com.zallatec.filtercards.core.FilterEntry.mod;
import static com.zallatec.filtercards.core.FilterEntry.tag;
import static org.junit.jupiter.api.Assertions.*;

import com.zallatec.filtercards.core.FilterCardData.ItemIdentity;
import com.zallatec.filtercards.core.FilterCardData.Mode;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import org.junit.jupiter.api.Test;

class FilterCardDataTest {

    /**
     * Builds a card with an empty name and checks the item against REGISTRY_RESOLVER, so each test
     * varies only the mode and the rules.
     */
    private static boolean allows(Mode mode, List<FilterEntry> entries, ItemIdentity item) {
        return new FilterCardData("", mode, entries).allows(item, FilterCardData.REGISTRY_RESOLVER);
    }

    @Test
    void keepsAtMostFiftyFourDistinctRules() {
        // The repeated item "m:0" is dropped but tag "m:0" is kept, because the kinds differ. With
        // m:1 to m:59 that makes 61 distinct rules, and only the first 54 stay: item m:0, tag m:0,
        // then m:1 to m:52.
        List<FilterEntry> given = new ArrayList<>(List.of(item("m:0"), item("m:0"), tag("m:0")));
        for (int i = 1; i < 60; i++) {
            given.add(item("m:" + i));
        }
        FilterCardData card = new FilterCardData("", Mode.WHITELIST, given);
        assertEquals(54, card.getEntries().size());
        assertEquals(tag("m:0"), card.getEntries().get(1));
        assertEquals(item("m:52"), card.getEntries().get(53));
        // A full card refuses a new rule. Removing one frees a slot, but a duplicate is still
        // refused even with room.
        assertFalse(card.add(item("m:99")));
        assertTrue(card.remove(item("m:0")));
        assertFalse(card.add(item("m:1")));
        assertTrue(card.add(item("m:99")));
        assertEquals(54, card.getEntries().size());
    }

    @Test
    void cleansNameAndIcon() {
        Locale previous = Locale.getDefault();
        // Turkish lowercases "I" to a dotless letter, so the expected "i" results show that
        // lowercasing does not follow the default locale.
        Locale.setDefault(Locale.forLanguageTag("tr"));
        try {
            String a60 = "a".repeat(60);
            // The name is trimmed and then cut to 48 characters. The icon id is trimmed and
            // lowercased.
            FilterCardData card = new FilterCardData("   " + a60 + " ", " Minecraft:ICON ", Mode.WHITELIST, List.of());
            assertEquals("a".repeat(48), card.getName());
            assertEquals("minecraft:icon", card.getIconId());
            card.setName("  Ores ");
            // The 302-character id comes back as 256 characters ("m:" plus 254), so setters apply
            // the same cap as the constructor.
            card.setIconId("m:" + "I".repeat(300));
            assertEquals("Ores", card.getName());
            assertEquals("m:" + "i".repeat(254), card.getIconId());
            // A null name and a null icon both become empty strings.
            card = new FilterCardData(null, null, Mode.WHITELIST, List.of());
            assertEquals("", card.getName());
            assertEquals("", card.getIconId());
        } finally {
            Locale.setDefault(previous);
        }
    }

    @Test
    void modeDecidesWithAndWithoutMatches() {
        // The identity uses mixed case while the rules are lowercase, so matching must not depend
        // on case.
        ItemIdentity stone = new ItemIdentity("Minecraft:Stone", List.of("C:Stones"));
        assertFalse(allows(Mode.WHITELIST, List.of(), stone));
        assertTrue(allows(Mode.BLACKLIST, List.of(), stone));
        // Each kind of rule is paired with a rule that misses, which shows one match is enough to
        // decide.
        for (FilterEntry rule : List.of(item("minecraft:stone"), tag("c:stones"), mod("minecraft"))) {
            List<FilterEntry> rules = List.of(item("minecraft:dirt"), rule);
            assertTrue(allows(Mode.WHITELIST, rules, stone), rule.toRuleText());
            assertFalse(allows(Mode.BLACKLIST, rules, stone), rule.toRuleText());
        }
        List<FilterEntry> misses = List.of(item("minecraft:dirt"), tag("c:dirt"), mod("create"));
        assertFalse(allows(Mode.WHITELIST, misses, stone));
        assertTrue(allows(Mode.BLACKLIST, misses, stone));
        // Ids without a namespace, or with an empty one, are rejected when the identity is built.
        assertThrows(IllegalArgumentException.class, () -> new ItemIdentity("stone", List.of()));
        assertThrows(IllegalArgumentException.class, () -> new ItemIdentity(":stone", List.of()));
    }

    @Test
    void parsesRuleTextAndRejectsOtherText() {
        // Parsing trims and lowercases. A "#" prefix gives a tag, "@" gives a mod, and anything
        // else gives an item.
        assertEquals(tag("c:ores/iron"), FilterEntry.parse(" #C:Ores/Iron "));
        assertEquals(mod("create"), FilterEntry.parse("@Create"));
        assertEquals(item("minecraft:water"), FilterEntry.parse("minecraft:WATER"));
        assertEquals("#c:ores/iron", tag("c:ores/iron").toRuleText());
        assertEquals("@create", mod("create").toRuleText());
        for (FilterEntry entry : List.of(item("a.b:c_d/e-f"), tag("c:ores"), mod("my_mod-2"))) {
            assertEquals(entry, FilterEntry.parse(entry.toRuleText()));
        }
        // Rejected inputs include null, blank text, bare prefixes, ids with no colon or an empty
        // side, spaces, doubled prefixes, a mod containing a colon, two colons, and a non-ASCII
        // character.
        for (String text : new String[] {null, "", "  ", "#", "@", "stone", "#stone", "@a:b",
                ":stone", "a:", "a b:c", "a:b c", "#@a:b", "@#a", "a:b:c", "é:b"}) {
            assertThrows(IllegalArgumentException.class, () -> FilterEntry.parse(text), text);
        }
    }
}
