package com.solvozo.base.shared;

/**
 * Marker for classes that use the framework's default settings.
 */
public interface IDefaults {
}
