/*
 * Tab-closing event that listeners can veto with cancel. consume then reports the outcome to the
 * client and, if the close was not vetoed, closes the tab through ULCCloseableTabbedPane2, which
 * must be the event's source.
 */
package ch.veltavan.ivy.ulc.server;

import com.valnevo.ulc.community.closeabletabbedpane.server.TabEvent;
import com.valnevo.ulc.community.closeabletabbedpane.server.ULCCloseableTabbedPane;

public class TabClosingRequestEvent extends TabEvent {
  private boolean fClosingVetoed;

  public TabClosingRequestEvent(TabEvent tabEvent) {
    super(tabEvent.getClosableTabbedPane(), tabEvent.getTabClosingIndex(), tabEvent.getNextSelectedTabIndex());
  }

  public TabClosingRequestEvent(ULCCloseableTabbedPane tabbedPane, int tabIndex) {
    // Example: with 5 tabs, tab 4 selected and tab 4 closing, 4 tabs remain and the result is
    // min(4, 3) = 3. Closing tab 1 while tab 3 is selected gives 2.
    super(tabbedPane, tabIndex, determineNewSelectedIndex(tabbedPane.getTabCount() - 1, tabIndex, tabbedPane.getSelectedIndex()));
  }

  public void cancel() {
    fClosingVetoed = true;
  }

  protected void consume() {
    // The client gets the veto flag and both indexes before any tab is removed, so the selected
    // index it receives is still the one from before the close.
    getClosableTabbedPane().invokeUI("updateSelectedIndex", new Object[] { fClosingVetoed, getTabClosingIndex(), getClosableTabbedPane().getSelectedIndex() });
    if (!fClosingVetoed) {
      // Skips the close if the index is no longer a valid tab by the time the event is consumed.
      if (getClosableTabbedPane().getTabCount() > getTabClosingIndex()) {
        ((ULCCloseableTabbedPane2)getSource()).closeCloseableTabInternal(getTabClosingIndex());
      }
    }

  }

  private static int determineNewSelectedIndex(int remainingTabCount, int closingTabIndex, int currentVisuallySelectedIndex) 
  {
    if (closingTabIndex < currentVisuallySelectedIndex) {
      return currentVisuallySelectedIndex -1;
    }
    return Math.min(currentVisuallySelectedIndex, remainingTabCount-1);
  }
}
