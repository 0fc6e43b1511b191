/*
 * Checks each string filter through run, which sets one pattern and turns the answers into a row
 * of y and n letters, so a whole row of values fits in one assertion.
 */
package com.valnevo.ulc.community.lookuptextfield.application.filter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class StringFiltersTest {

    /** Sets the pattern and returns, per value, 'y' when accepted and 'n' when refused. */
    private static String run(IStringFilter filter, String pattern, String... values) {
        filter.setPattern(pattern);
        StringBuilder result = new StringBuilder();
        for (String value : values) {
            result.append(filter.accept(value) ? 'y' : 'n');
        }
        return result.toString();
    }

    @Test
    void perl5FiltersAnchorAtStartOrEndAndIgnoreCase() {
        // Both Perl5 filters must agree: "ab" refuses "cab", so a pattern without an anchor must
        // match from the start, while "ab$" accepts "xxAB", so an end anchor lets the match begin
        // anywhere; case never matters.
        for (IStringFilter filter : new IStringFilter[] { new Perl5RegExpStringFilter(), new Perl5UtilStringFilter() }) {
            assertEquals("yyn", run(filter, "ab", "abc", "ABX", "cab"));
            assertEquals("yn", run(filter, "ab$", "xxAB", "abx"));
            assertEquals("y", run(filter, null, "anything"));
        }
    }

    @Test
    void globFilterConvertsWildcardsClassesAndEndAnchor() {
        GlobRegExpStringFilter glob = new GlobRegExpStringFilter();
        // The star also matches nothing, as "ab" shows.
        assertEquals("yyy", run(glob, "ab*", "abc", "ABc", "ab"));
        assertEquals("yn", run(glob, "a?c", "abc", "ac"));
        assertEquals("yn", run(glob, "[!a]x", "bx", "ax"));
        // A ] right after the opening bracket belongs to the class, so "[]a]" means ] or a.
        assertEquals("yyn", run(glob, "[]a]z", "]z", "az", "bz"));
        // A trailing ^ anchors the end here, so "axyz" is refused.
        assertEquals("yyn", run(glob, "*xy^", "axy", "xy", "axyz"));
        // Dot and backslash stay literal, unlike in a regular expression.
        assertEquals("yn", run(glob, "a.b", "a.b", "axb"));
        assertEquals("yn", run(glob, "a\\b", "a\\b", "ab"));
    }

    @Test
    void malformedPatternIsRefusedAndThePreviousOneKept() {
        IStringFilter[] filters = { new Perl5RegExpStringFilter(), new Perl5UtilStringFilter(), new GlobRegExpStringFilter() };
        String[] malformed = { "a(", "a(", "[a" };
        for (int i = 0; i < filters.length; i++) {
            IStringFilter filter = filters[i];
            filter.setPattern("ab");
            String pattern = malformed[i];
            // A refused pattern must leave "ab" in force, which the next two checks prove.
            assertThrows(IllegalArgumentException.class, () -> filter.setPattern(pattern));
            assertEquals(true, filter.accept("abc"));
            assertEquals(false, filter.accept("ba"));
        }
    }

    @Test
    void uniformFiltersIgnoreThePattern() {
        // ACCEPT_ALL accepts even a null value.
        assertEquals("yy", run(UniformStringFilter.ACCEPT_ALL, "zzz", "a", null));
        assertEquals("nn", run(UniformStringFilter.DENY_ALL, ".*", "a", ""));
    }
}
