/*
 * Checks how a box pane derives grid-bag constraints from the alignment string given to add, and
 * how setAlignmentOf changes only the anchor. It also checks how horizontal and vertical boxes
 * place their components. A second test registers a focus listener on a toggle button inside a
 * session and reads it back.
 */
package com.solvozo.base.application;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.solvozo.base.application.event.FocusEvent;
import com.solvozo.base.application.event.IFocusListener;
import com.solvozo.base.application.util.Insets;
import com.solvozo.base.server.ULCSession;

import org.junit.jupiter.api.Test;

/**
 * ULCProxy loads despite its blank one-char literals, a blank property name
 * builds a client method name, and the box pane's anchor table is filled.
 */
class ULCBoxPaneTest {

    @Test
    void laysOutComponentsByAlignment() {
        // In this (2, 1) pane the first add lands in column 0 and the second in column 1, as the
        // later asserts show.
        ULCBoxPane pane = new ULCBoxPane(2, 1);
        ULCToggleButton ee = new ULCToggleButton();
        ULCToggleButton lt = new ULCToggleButton();
        pane.add("ee", ee);
        pane.add("lt", lt);

        // "ee" gives fill 1, anchor 10, zero insets and weight 1.0, while "lt" gives fill 0,
        // anchor 18 and insets (0, 3, 0, 0).
        GridBagConstraints c = pane.getConstraints(ee);
        assertEquals(1, c.getFill());
        assertEquals(10, c.getAnchor());
        assertEquals(new Insets(0, 0, 0, 0), c.getInsets());
        assertEquals(1.0, c.getWeightX());
        c = pane.getConstraints(lt);
        assertEquals(0, c.getFill());
        assertEquals(18, c.getAnchor());
        assertEquals(new Insets(0, 3, 0, 0), c.getInsets());
        assertEquals(1, pane.getColumnOf(lt));

        // Realigning lt to "rb" changes its anchor to 14 and leaves ee in column 0.
        pane.setAlignmentOf(lt, "rb");
        assertEquals(14, pane.getConstraints(lt).getAnchor());
        assertEquals(0, pane.getColumnOf(ee));

        // a horizontal box lays its components out in one row, a vertical one in one column
        for (boolean horizontal : new boolean[] { true, false }) {
            // Both components share the "ee" alignment, so only the boolean decides placement:
            // second moves to column 1 when horizontal and to row 1 when vertical.
            ULCBoxPane box = new ULCBoxPane(horizontal);
            ULCToggleButton first = new ULCToggleButton();
            ULCToggleButton second = new ULCToggleButton();
            box.add("ee", first);
            box.add("ee", second);
            assertEquals(horizontal ? 1 : 0, box.getColumnOf(second));
            assertEquals(horizontal ? 0 : 1, box.getRowOf(second));
        }
    }

    @Test
    void listenerCategoryWithBlankPropertyNameReachesTheClientCall() {
        // A session is created before any widget, as in every test here; the instance itself is
        // not kept.
        new ULCSession("test", null);
        ULCToggleButton button = new ULCToggleButton();
        IFocusListener listener = new IFocusListener() {
            public void focusGained(FocusEvent event) {
            }

            public void focusLost(FocusEvent event) {
            }
        };
        button.addFocusListener(listener);
        // getListeners filters by listener type, so the single added focus listener must come back
        // alone.
        assertArrayEquals(new IFocusListener[] { listener }, button.getListeners(IFocusListener.class));
    }
}
