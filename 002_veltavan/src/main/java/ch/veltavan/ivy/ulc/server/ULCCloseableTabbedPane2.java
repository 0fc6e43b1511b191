/*
 * Server-side closeable tabbed pane that sends every close request through vetoable listeners
 * before it removes a tab. Client tab-closing events, through the listener added in init, and
 * direct calls to closeCloseableTab are both wrapped in a TabClosingRequestEvent and passed to
 * fireVetoableTabClosingEvent. The event's consume step then calls closeCloseableTabInternal,
 * which closes the tab through the superclass and notifies the plain close listeners. The close
 * icons are kept in fields and also sent to the client as UI state.
 */
package ch.veltavan.ivy.ulc.server;

import com.valnevo.ulc.community.closeabletabbedpane.server.ITabListener;
import com.valnevo.ulc.community.closeabletabbedpane.server.TabEvent;
import com.valnevo.ulc.community.closeabletabbedpane.server.ULCCloseableTabbedPane;
import com.solvozo.base.application.util.ULCIcon;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@SuppressWarnings("deprecation")
public class ULCCloseableTabbedPane2 extends ULCCloseableTabbedPane {
  protected ULCIcon fCloseIcon;
  protected ULCIcon fInactiveCloseIcon;
  
  /**
   * Because this is a set, a listener is registered at most once and the call order is not
   * defined; access is guarded by the set's own monitor.
   */
  private Set<IVetoableTabClosingListener> fVetoableTabClosingListeners = new HashSet<IVetoableTabClosingListener>();

  /**
   * Unlike the veto set, this list is not synchronised, keeps registration order and allows the
   * same listener more than once.
   */
  private List<ITabCloseListener> tabCloseListeners = new ArrayList<ITabCloseListener>();
  
  private final class VetoCloseTabListener implements ITabListener {
    @Override
    public void tabClosing(TabEvent event) {
      fireVetoableTabClosingEvent(new TabClosingRequestEvent(event));
    }
  }

  private void init() {
    addTabListener(new VetoCloseTabListener());
  }

  public ULCCloseableTabbedPane2() {
    super();
    init();
  }

  public ULCCloseableTabbedPane2(int tabPlacement) {
    // The no-argument super constructor runs implicitly first, and the placement is applied
    // afterwards.
    setTabPlacement(tabPlacement);
    init();
  }

  public void addVetoableTabClosingListener(IVetoableTabClosingListener listener) {
    synchronized (fVetoableTabClosingListeners) {
      fVetoableTabClosingListeners.add(listener);
    }
  }

  public void removeVetoableTabClosingListener(IVetoableTabClosingListener listener) {
    synchronized (fVetoableTabClosingListeners) {
      fVetoableTabClosingListeners.remove(listener);
    }
  }

  public void setTabCloseIcon(ULCIcon closeIcon) {
    fCloseIcon = (ULCIcon) setStateUI("tabCloseIcon", fCloseIcon, closeIcon);
  }

  public ULCIcon getTabCloseIcon() {
    return fCloseIcon;
  }

  public void setTabInactiveCloseIcon(ULCIcon inactiveCloseIcon) {
    fInactiveCloseIcon = (ULCIcon) setStateUI("InactiveTabCloseIcon", fInactiveCloseIcon, inactiveCloseIcon);
  }

  public ULCIcon getTabInactiveCloseIcon() {
    return fInactiveCloseIcon;
  }

  protected void fireVetoableTabClosingEvent(TabClosingRequestEvent event) {
    synchronized (fVetoableTabClosingListeners) {
      for (IVetoableTabClosingListener listener : fVetoableTabClosingListeners) {
        listener.tabCloseRequest(event);
      }
    }
    // consume runs after all listeners have been called, so one cancel from any of them vetoes the
    // close.
    event.consume();
  }


  @Override
  public void closeCloseableTab(int index)
  {
    fireVetoableTabClosingEvent(new TabClosingRequestEvent(this, index));
  }

  protected void closeCloseableTabInternal(int tabIndex)
  {
    // Calls the superclass directly, because going through the override would start another veto
    // round.
    super.closeCloseableTab(tabIndex);
    notifyTabCloseListeners(tabIndex);
  }

  @Override
  protected String typeString() {
    return "com.valnevo.ulc.community.closeabletabbedpane.client.UICloseableTabbedPane";
  }


  public static interface ITabCloseListener {
    void wasClosed(int tabIndex);
  }

  public void addTabCloseListener(ITabCloseListener listener) {
    this.tabCloseListeners.add(listener);
  }

  public void removeTabCloseListener(ITabCloseListener listener) {
    this.tabCloseListeners.remove(listener);
  }

  protected void notifyTabCloseListeners(int tabIndex) {
    for (ITabCloseListener listener : this.tabCloseListeners) {
      listener.wasClosed(tabIndex);
    }
  }
}
