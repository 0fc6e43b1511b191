package com.valnevo.ulc.community.lookuptextfield.application.filter;

import org.apache.oro.text.MalformedCachePatternException;
import org.apache.oro.text.perl.Perl5Util;

/**
 * Filters a String against a Perl5 regular expression using {@link Perl5Util}.
 */
public class Perl5UtilStringFilter implements IStringFilter {

    private Perl5Util fPerl5Util;
    /**
     * This holds the full m/.../is expression, not the raw text passed to setPattern.
     */
    private String fPerl5Pattern;

    public Perl5UtilStringFilter() {
        fPerl5Util = new Perl5Util(); 
    }

/**
     *
     * {@inheritDoc}
     *
     * @param pattern a fully qualified Perl5 pattern. see {@link org.apache.oro.text.regex.Perl5Pattern}
     *
     */
    public void setPattern(String pattern) {
        pattern = pattern != null ? pattern : "";

        // a pattern ending with '$' is anchored at the end, so ".*" is prepended;
        // otherwise the pattern is anchored at the start with '^'.
        // the "is" match options make the match case-insensitive and let '.'
        // match line terminators as well.
        final String perl5pattern = pattern.endsWith("$") ?
                "m/.*" + pattern + "/is" :
                "m/^" + pattern + "/is";

        // Matching now against a dummy string makes a malformed pattern fail here with
        // IllegalArgumentException, and the previous pattern is kept.
        assertValidPattern(perl5pattern);

        fPerl5Pattern = perl5pattern;
    }

    private void assertValidPattern(String pattern) {
        try {
            // The match result is ignored; only the exception matters.
            fPerl5Util.match(pattern,"justTestingValidRegexp");
        } catch (MalformedCachePatternException mcpe) {
            throw new IllegalArgumentException("Specified pattern is not a valid Perl5 pattern: " + pattern);
        }
    }

    public boolean accept(String value) {
        return fPerl5Util.match(fPerl5Pattern, value);
    }
}
