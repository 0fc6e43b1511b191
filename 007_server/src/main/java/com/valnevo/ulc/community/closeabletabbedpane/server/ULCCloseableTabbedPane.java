package com.valnevo.ulc.community.closeabletabbedpane.server;

import com.solvozo.base.application.ULCContainer;
import com.solvozo.base.server.IDispatcher;

/**
 * A container whose children are tabs that the user can close. The client asks to close a tab
 * with a tab event; the registered tab listeners decide.
 */
public class ULCCloseableTabbedPane extends ULCContainer {

    private int fTabPlacement = 1; // top
    private int fSelectedIndex = -1;

    public int getTabCount() {
        return getComponentCount();
    }

    public int getSelectedIndex() {
        return fSelectedIndex;
    }

    public void setTabPlacement(int tabPlacement) {
        fTabPlacement = setStateUI("tabPlacement", fTabPlacement, tabPlacement);
    }

    public void addTabListener(ITabListener listener) {
        addListener("tab", listener);
    }

    /**
     * Removes the tab at the index. A selection behind it moves down with it, and a selection of
     * the last tab moves to the new last tab.
     */
    public void closeCloseableTab(int index) {
        int selectedIndex = fSelectedIndex;
        remove(getComponents()[index]);
        if (index < selectedIndex || selectedIndex >= getTabCount()) {
            fSelectedIndex = selectedIndex - 1;
        }
    }

    protected void uploadStateUI() {
        super.uploadStateUI();
        setStateUI("tabPlacement", 1, fTabPlacement);
        setStateUI("selectedIndex", -1, fSelectedIndex);
    }

    protected String typeString() {
        return "com.valnevo.ulc.community.closeabletabbedpane.client.UICloseableTabbedPane";
    }

    protected TabEvent createTabEvent(int tabClosingIndex, int nextSelectedTabIndex) {
        return new TabEvent(this, tabClosingIndex, nextSelectedTabIndex);
    }

    protected void processTabEvent(String category, String listenerMethod, TabEvent event) {
        dispatchEvent(category, listenerMethod, event);
    }

    protected Class getTabListenerClass() {
        return ITabListener.class;
    }

    protected IDispatcher createDispatcher() {
        return new ULCCloseableTabbedPaneDispatcher();
    }

    /**
     * Handles the requests of the client: the tab it selected and its tab events.
     */
    protected class ULCCloseableTabbedPaneDispatcher extends ULCContainerDispatcher {

        public final void updateSelectedIndex(int selectedIndex) {
            fSelectedIndex = selectedIndex;
        }

        public final TabEvent createTabEvent(int tabClosingIndex, int nextSelectedTabIndex) {
            return ULCCloseableTabbedPane.this.createTabEvent(tabClosingIndex, nextSelectedTabIndex);
        }

        public final void processTabEvent(String category, String listenerMethod, TabEvent event) {
            ULCCloseableTabbedPane.this.processTabEvent(category, listenerMethod, event);
        }

        public final Class getTabListenerClass() {
            return ULCCloseableTabbedPane.this.getTabListenerClass();
        }
    }
}
