package com.solvozo.base.shared;

/**
 * An object that can be called by requests addressed to its id.
 */
public interface ICallable {

    /**
     * @return the id that addresses this object within its session
     */
    int getId();
}
