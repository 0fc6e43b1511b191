package com.solvozo.base.application.dnd;

/**
 * Marks the data that describes the source or the target of a drag and drop.
 */
public interface IDnDData {
}
