package com.solvozo.base.application.event;

import java.util.EventListener;

/**
 * Marker interface of all ULC event listeners.
 */
public interface IEventListener extends EventListener {
}
