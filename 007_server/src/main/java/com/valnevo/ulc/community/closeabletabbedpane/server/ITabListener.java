/*
 * Declares the callback through which listeners receive a TabEvent when a tab is closing.
 */
package com.valnevo.ulc.community.closeabletabbedpane.server;

import com.solvozo.base.application.event.IEventListener;

public interface ITabListener extends IEventListener {

    void tabClosing(final TabEvent tabEvent);
}
