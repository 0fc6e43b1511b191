package com.valnevo.ulc.community.lookuptextfield.application.filter;

/**
 * Filters a String.  Allows specifying filter criteria.
 */
public interface IStringFilter {

    /**
     * Performs filtering behavior
     *
     * @param value The value to be applied to the filter criteria.
     * @return {@code true} if {@code value} should pass the filter,
     *         {@code false} otherwise.
     */
    public boolean accept(String value);

    /**
     * This method is used to set the filter criteria.
     *
     * @param criteria contains the filter rules.
     */
    public void setPattern(String criteria);

}
