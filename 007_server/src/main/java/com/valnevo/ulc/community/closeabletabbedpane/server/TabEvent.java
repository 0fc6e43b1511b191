package com.valnevo.ulc.community.closeabletabbedpane.server;

import java.util.EventObject;

/**
 * Sent by a closeable tabbed pane when one of its tabs is to be closed.
 */
public class TabEvent extends EventObject {

    private int fTabClosingIndex;
    private int fNextSelectedTabIndex;

    public TabEvent(ULCCloseableTabbedPane source, int tabClosingIndex, int nextSelectedTabIndex) {
        super(source);
        fTabClosingIndex = tabClosingIndex;
        fNextSelectedTabIndex = nextSelectedTabIndex;
    }

    public ULCCloseableTabbedPane getClosableTabbedPane() {
        return (ULCCloseableTabbedPane) getSource();
    }

    public int getTabClosingIndex() {
        return fTabClosingIndex;
    }

    public int getNextSelectedTabIndex() {
        return fNextSelectedTabIndex;
    }
}
