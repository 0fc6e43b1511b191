package com.solvozo.base.application.enabler;

/**
 * Marks a component whose value can be watched for changes.
 */
public interface IHasChangedSource {
}
