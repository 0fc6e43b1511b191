package com.valnevo.ulc.community.lookuptextfield.application.filter;

import org.apache.oro.text.regex.PatternCompiler;
import org.apache.oro.text.regex.PatternMatcher;
import org.apache.oro.text.regex.Perl5Compiler;
import org.apache.oro.text.regex.Perl5Matcher;

/**
 * Filters a String against a Perl5 regular expression.
 */
public class Perl5RegExpStringFilter extends AbstractRegExpStringFilter {

    public Perl5RegExpStringFilter() {
        super(Perl5Compiler.CASE_INSENSITIVE_MASK | Perl5Compiler.SINGLELINE_MASK);
    }

    public Perl5RegExpStringFilter(int options) {
        super(options);
    }

    protected PatternCompiler createCompiler() {
        return new Perl5Compiler();
    }

    protected PatternMatcher createMatcher() {
        return new Perl5Matcher();
    }

    /**
     *
     * {@inheritDoc}
     *
     * @param pattern a fully qualified Perl5 pattern. see {@link org.apache.oro.text.regex.Perl5Pattern}
     *
     */
    public void setPattern(String pattern)  {
        // Null is treated as the empty pattern.
        pattern = pattern != null ? pattern : "";

        // a pattern ending with '$' is anchored at the end, so ".*" is prepended;
        // otherwise the pattern is anchored at the start with '^'.
        final String perl5pattern = (pattern.endsWith("$") ? ".*" : "^") + pattern;
        // For example, "ab" becomes "^ab", which matches values that start with "ab". "ab$"
        // becomes ".*ab$", which matches values that end with "ab".
        super.setPattern(perl5pattern);
    }
}
