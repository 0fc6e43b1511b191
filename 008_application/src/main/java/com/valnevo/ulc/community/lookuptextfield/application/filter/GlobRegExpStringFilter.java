package com.valnevo.ulc.community.lookuptextfield.application.filter;

import org.apache.oro.text.regex.PatternCompiler;
import org.apache.oro.text.regex.PatternMatcher;
import org.apache.oro.text.regex.Perl5Compiler;
import org.apache.oro.text.regex.Perl5Matcher;

/**
 * <p>Filters a String against a wildcard (Glob) pattern. The glob pattern is converted into a Perl5 regular
 * expression before matching.</p>
 * <p>By default, the glob operators are case-insensitive.</p>
 */
public class GlobRegExpStringFilter extends AbstractRegExpStringFilter {

    public GlobRegExpStringFilter() {
        super(Perl5Compiler.CASE_INSENSITIVE_MASK | Perl5Compiler.SINGLELINE_MASK);
    }

    public GlobRegExpStringFilter(int options) {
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
     * @param pattern a fully qualified glob pattern.
     */
    public void setPattern(String pattern) {
        // A null pattern is treated as empty, which gives just the start anchor.
        pattern = pattern != null ? pattern : "";

        // we transform the glob formatted pattern into a Perl5 regular expression
        // pattern. A trailing '^' anchors the match at the end, so ".*" is prepended;
        // otherwise the pattern is anchored at the start with '^'.

        final String globPattern = (pattern.endsWith("^") ? ".*" : "^") + globToPerl5(pattern.toCharArray());
        // For example, "ab*" becomes "^ab.*", which also matches "ab" itself.
        // "*xy^" becomes ".*.*xy$".
        super.setPattern(globPattern);
    }

    /**
     * Converts a glob pattern to a Perl5 pattern.
     * <p>Rules:</p>
     *
     * <ol>
     * <li>For ALL '*' that are NOT in a [...] character class, output '.*'</li>
     * <li>For ALL '?' that are NOT in a [...] character class, output '.'</li>
     * <li>For ALL '[', start a character class (output '[')</li>
     * <li>For a '!' directly after a '[', output a '^'</li>
     * <li>For a ']' directly after a '[', output it as part of the class</li>
     * <li>For ALL '\', output '\\'</li>
     * <li>For ALL other ']', end the class (output ']')</li>
     * <li>For ALL '^' that occur within a [...] character class, output '^'</li>
     * <li>For ALL '^' that do NOT occur within a [...] character class, output '$'</li>
     * <li>Escape all other Perl5 meta-characters outside a character class, output ALL other characters as-is</li>
     * </ol>
     *
     * @param pattern a glob pattern
     * @return a Perl5 pattern mapping the glob pattern
     */
    protected String globToPerl5(char[] pattern) {
        // the strategy is to modify the pattern by adding escapes where necessary (based on glob->perl5 conversion rules)
        // the size of the buffer should be at least as long as the pattern
        // just in case it doubles, we create it 2x as large as pattern.
        StringBuffer buffer = new StringBuffer(pattern.length * 2);

        // state information
        boolean inCharSet = false; // inside a "[...]" block

        // The '[' case advances i one extra step when it consumes a following '!' or ']'.
        for (int i = 0; i < pattern.length; i++) {
            switch (pattern[i]) {

                // rule 1 only applies when OUTSIDE a [...] block
                case '*':
                    if (inCharSet) {
                        buffer.append('*');
                    } else {
                        buffer.append(".*");
                    }
                    break;

                // rule 2 only applies when OUTSIDE a [...] block
                case '?':
                    if (inCharSet) {
                        buffer.append('?');
                    } else {
                        buffer.append('.');
                    }
                    break;

                // rules 3, 4, 5
                case '[':
                    inCharSet = true;
                    buffer.append(pattern[i]);

                    // This bounds check lets a trailing '[' be copied alone without reading past
                    // the array.
                    if (i + 1 < pattern.length) {
                        switch (pattern[i + 1]) {
                            case '!':
                                // if glob with "[!", then add "^"
                                buffer.append('^');
                                // For example, "[!a]" becomes the negated class "[^a]".
                                i++; // skip the next char ('!')
                                break;
                            case ']':
                                // if glob with "[]", then add "]" right now
                                buffer.append(']');
                                // Consuming this ']' keeps it from closing the class, so "[]a]"
                                // yields a class that contains ']' and 'a'.
                                i++; // skip the next char (']')
                                break;
                        }
                    }
                    break;

                // rule 6
                case '\\':
                    // A backslash is written doubled, so it matches a literal backslash and does
                    // not escape the next glob character.
                    buffer.append("\\\\");
                    break;

                // rule 7
                case ']':
                    // if we're already in a charSet, then this is the end
                    // delimiter of the set, otherwise a literal ']', so we can leave it as is.
                    inCharSet = false;
                    buffer.append(pattern[i]);
                    break;

                // rules 8, 9
                case '^':
                    if (inCharSet) {
                        // if we're in a charset, then the ^ is from glob, do as-is
                        buffer.append('^');
                    } else {
                        // otherwise, it's an anchor, so it becomes the end anchor for perl5
                        buffer.append('$');
                    }
                    break;

                // rule 10 - unless we're in a set, in which case we just
                // keep the character
                default:
                    // Inside a class, characters are copied as they are. Outside one, "a.b"
                    // becomes "a\.b" so the dot matches only a dot.
                    if (!inCharSet && isPerl5MetaCharacter(pattern[i])) {
                        // a Perl5 meta-character without glob meaning is escaped so it matches literally
                        buffer.append('\\');
                    }
                    buffer.append(pattern[i]);
            }
        }
        return buffer.toString();
    }

    /**
     * @param ch the character to test
     * @return {@code true} if the supplied {@code char} represents a glob meta-character
     */
    public static boolean isGlobMetaCharacter(char ch) {
        // These are the characters that have their own cases in globToPerl5, except the backslash.
        return ch == '*' || ch == '?' || ch == '[' || ch == ']' || ch == '^';
    }

    /**
     * @param ch the character to test
     * @return {@code true} if the supplied {@code char} represents a perl5 meta-character
     */
    public static boolean isPerl5MetaCharacter(char ch) {
        // Of these, only the characters without their own case in globToPerl5 reach the escaping
        // in its default branch.
        return ch == '*'
                || ch == '?'
                || ch == '['
                || ch == ']'
                || ch == '^'
                || ch == '('
                || ch == ')'
                || ch == '|'
                || ch == '+'
                || ch == '$'
                || ch == '.'
                || ch == '{'
                || ch == '}'
                || ch == '\\';
    }
}
