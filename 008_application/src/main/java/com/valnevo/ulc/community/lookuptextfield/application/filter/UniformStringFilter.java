package com.valnevo.ulc.community.lookuptextfield.application.filter;

/**
 * Will either allow any and all values through, or else it will always reject all values.
 */
public class UniformStringFilter implements IStringFilter {

    /**
     * The constructor is private, so these two constants are the only instances.
     */
    public static final IStringFilter ACCEPT_ALL = new UniformStringFilter(true);
    public static final IStringFilter DENY_ALL = new UniformStringFilter(false);

    private boolean fAccept;

    private UniformStringFilter(boolean accept) {
        fAccept = accept;
    }

    public boolean accept(String value) {
        return fAccept;  
    }

    /**
     * Criteria are ignored, so the result never depends on a pattern.
     */
    public void setPattern(String criteria) {
        // we don't care
    }
}
