/*
 * Tests closing tabs on the server: vetoable closing listeners are asked first, close listeners
 * receive the closed index, the tab is removed, the selection moves by a fixed rule, and the
 * client gets an updateSelectedIndex call. Pane records those calls and sets a selection through
 * the pane's dispatcher as if the client had reported it.
 */
package ch.veltavan.ivy.ulc.server;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.solvozo.base.application.ULCComponent;
import com.solvozo.base.application.ULCTextField;
import com.solvozo.base.server.ULCSession;
import com.valnevo.ulc.community.closeabletabbedpane.server.ITabListener;
import com.valnevo.ulc.community.closeabletabbedpane.server.TabEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EventListener;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ULCCloseableTabbedPane2Test {

    private ULCSession session;

    /** Records what the pane tells the client's selection. */
    static class Pane extends ULCCloseableTabbedPane2 {
        /**
         * One entry per updateSelectedIndex call, holding its argument array, in call order.
         */
        final List<Object[]> selectionUpdates = new ArrayList<Object[]>();

        @Override
        public void invokeUI(String methodName, Object[] args) {
            // Records and then forwards, so the pane still queues the call.
            if (methodName.equals("updateSelectedIndex")) {
                selectionUpdates.add(args);
            }
            super.invokeUI(methodName, args);
        }

        /** Selects a tab as the client reports it. */
        void select(int index) {
            ((ULCCloseableTabbedPaneDispatcher) createDispatcher()).updateSelectedIndex(index);
        }
    }

    @BeforeEach
    void openSession() {
        // A new session per test, passivated after it, so calls of one test do not carry into the
        // next.
        session = new ULCSession("test", null);
    }

    @AfterEach
    void closeSession() {
        session.passivate();
    }

    private static Pane pane(int tabs, int selected) {
        Pane pane = new Pane();
        for (int i = 0; i < tabs; i++) {
            pane.add(new ULCTextField());
        }
        // Set through the dispatcher, so the selection counts as reported by the client.
        pane.select(selected);
        return pane;
    }

    @Test
    void oneCancelAmongTheListenersKeepsTheTab() {
        Pane pane = pane(3, 2);
        List<String> asked = new ArrayList<String>();
        pane.addVetoableTabClosingListener(e -> asked.add("a"));
        // This listener cancels, yet the third is still asked: all three names end up in asked.
        pane.addVetoableTabClosingListener(e -> { asked.add("veto"); e.cancel(); });
        pane.addVetoableTabClosingListener(e -> asked.add("b"));
        List<Integer> closed = new ArrayList<Integer>();
        pane.addTabCloseListener(closed::add);

        pane.closeCloseableTab(0);

        assertEquals(3, asked.size());
        assertEquals(List.of(), closed);
        assertEquals(3, pane.getTabCount());
        assertEquals(2, pane.getSelectedIndex());
        // With a veto the update carries true, the tab index 0 and the unchanged selection 2.
        assertArrayEquals(new Object[] { true, 0, 2 }, pane.selectionUpdates.get(0));
    }

    @Test
    void unvetoedCloseRemovesTheTabAndTheSelectionFollowsTheRule() {
        // tabs, selected, closed tab, selection afterwards
        int[][] cases = { { 5, 3, 1, 2 }, { 5, 3, 3, 3 }, { 5, 4, 4, 3 } };
        // With 5 tabs and tab 3 selected, closing tab 1 moves the selection to 2 since the tab
        // before it is gone; closing the selected tab 3 keeps index 3, now the next tab; with tab
        // 4 selected, closing it moves the selection to 3.
        for (int[] c : cases) {
            Pane pane = pane(c[0], c[1]);
            List<ULCComponent> tabs = new ArrayList<ULCComponent>(Arrays.asList(pane.getComponents()));
            int[] announced = new int[1];
            // The closing event already announces the index the selection ends at.
            pane.addVetoableTabClosingListener(e -> announced[0] = e.getNextSelectedTabIndex());
            List<Integer> closed = new ArrayList<Integer>();
            pane.addTabCloseListener(closed::add);

            pane.closeCloseableTab(c[2]);

            assertEquals(List.of(c[2]), closed, Arrays.toString(c));
            tabs.remove(c[2]);
            assertEquals(tabs, Arrays.asList(pane.getComponents()), Arrays.toString(c));
            assertEquals(c[3], announced[0], Arrays.toString(c));
            assertEquals(c[3], pane.getSelectedIndex(), Arrays.toString(c));
            // Without a veto the update carries false, the closed tab and the selection from
            // before the close.
            assertArrayEquals(new Object[] { false, c[2], c[1] }, pane.selectionUpdates.get(0));
        }
    }

    @Test
    void aTabClosingFromTheClientAsksTheVetoListenersWhicheverConstructorMadeThePane() {
        // Run for both constructors, since a client close must reach the veto listeners either
        // way.
        for (ULCCloseableTabbedPane2 pane : new ULCCloseableTabbedPane2[] { new ULCCloseableTabbedPane2(), new ULCCloseableTabbedPane2(3) }) {
            pane.add(new ULCTextField());
            pane.add(new ULCTextField());
            int[] asked = new int[1];
            pane.addVetoableTabClosingListener(e -> asked[0]++);
            // The pane registers exactly one ITabListener on itself; calling it as the client
            // would asks the veto listeners and then removes a tab.
            EventListener[] tabListeners = pane.getListeners(ITabListener.class);
            assertEquals(1, tabListeners.length);

            ((ITabListener) tabListeners[0]).tabClosing(new TabEvent(pane, 0, -1));

            assertEquals(1, asked[0]);
            assertEquals(1, pane.getTabCount());
        }
    }
}
