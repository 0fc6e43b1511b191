package com.solvozo.base.application.enabler;

/**
 * Marks a component whose state can enable other components.
 */
public interface IEnabler {
}
