package com.solvozo.base.server;

/**
 * Marks the object whose public methods the requests and events from the client of a proxy are
 * dispatched to.
 */
public interface IDispatcher {
}
