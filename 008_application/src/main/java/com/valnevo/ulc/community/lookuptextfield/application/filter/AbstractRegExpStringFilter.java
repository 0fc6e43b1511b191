/*
 * Compiles a pattern string into an ORO Pattern and tests strings against it. Subclasses supply
 * the compiler and matcher, and the constructor builds both caches and the matcher from them.
 * setPattern must be called before accept, since fPattern starts out null. Each compiled Pattern
 * is first looked up in an LRU cache keyed by the pattern's source string.
 */
package com.valnevo.ulc.community.lookuptextfield.application.filter;

import org.apache.oro.text.PatternCache;
import org.apache.oro.text.PatternCacheLRU;
import org.apache.oro.text.regex.MalformedPatternException;
import org.apache.oro.text.regex.Pattern;
import org.apache.oro.text.regex.PatternCompiler;
import org.apache.oro.text.regex.PatternMatcher;
import org.apache.oro.util.Cache;
import org.apache.oro.util.CacheLRU;

/**
 * Base class for filters that match a String against a compiled regular expression.
 */
public abstract class AbstractRegExpStringFilter implements IStringFilter {

    // cache for quick regex compilation
    private Cache fExpressionCache;
    private PatternCache fPatternCache;
    /**
     * Compile options, passed unchanged to every addPattern call; they are not part of the
     * expression cache key.
     */
    private int fOptions;
    private PatternMatcher fMatcher;
    private Pattern fPattern;

    protected AbstractRegExpStringFilter(int options) {
        fExpressionCache = createExpressionCache();
        fPatternCache = createPatternCache();
        fOptions = options;
        fMatcher = createMatcher();
        fPattern = null;
    }

    protected Cache createExpressionCache() {
        return new CacheLRU();
    }

    protected PatternCache createPatternCache() {
        return new PatternCacheLRU(createCompiler());
    }

    protected abstract PatternCompiler createCompiler();

    protected abstract PatternMatcher createMatcher();

    /**
     * {@inheritDoc}
     *
     * @param pattern a fully qualified RegExp pattern. Exact format depends on implementing class
     */
    public void setPattern(String pattern) {
        final Pattern cachedPattern = (Pattern) fExpressionCache.getElement(pattern);
        if (cachedPattern != null) {
            fPattern = cachedPattern;
        } else {
            try {
                fPattern = fPatternCache.addPattern(pattern, fOptions);
                fExpressionCache.addElement(pattern, fPattern);
            } catch (MalformedPatternException mfpe) {
                // A malformed pattern leaves fPattern unchanged and is reported as an
                // IllegalArgumentException.
                throw new IllegalArgumentException("Specified pattern is not a valid pattern: " + pattern);
            }

        }
    }

    public boolean accept(String value) {
        // contains finds a match anywhere in value, so any anchoring has to come from the pattern
        // itself.
        return fMatcher.contains(value, fPattern);
    }
}
