/*
 * Checks that distributing an event to a button's listeners reaches only the focus listener added
 * to it. This holds even though the focus category was first enabled as an optional event through
 * the deprecated call.
 */
package com.solvozo.base.application;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.solvozo.base.application.event.FocusEvent;
import com.solvozo.base.application.event.IEventListener;
import com.solvozo.base.application.event.IFocusListener;
import com.solvozo.base.application.event.UlcEvent;
import com.solvozo.base.server.ULCSession;
import com.solvozo.base.shared.UlcEventCategories;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ULCProxyTest {

    @Test
    @SuppressWarnings("deprecation")
    void distributedEventSkipsTheOptionalEventPlaceholder() {
        new ULCSession("test", null);
        ULCToggleButton button = new ULCToggleButton();
        IFocusListener listener = new IFocusListener() {
            public void focusGained(FocusEvent event) {
            }

            public void focusLost(FocusEvent event) {
            }
        };
        button.enableOptionalEvent(UlcEventCategories.FOCUS_EVENT_CATEGORY);
        button.addFocusListener(listener);

        List<IEventListener> told = new ArrayList<IEventListener>();
        // The anonymous event reports category 2 and records every listener it is dispatched to,
        // so the list shows exactly which listeners were told.
        button.distributeToListeners(new UlcEvent(button) {
            public int getCategory() {
                return 2; // focus
            }

            public void dispatch(IEventListener target) {
                told.add(target);
            }
        });
        // The list holds the added listener alone, so nothing that enableOptionalEvent put in
        // place receives the event.
        assertEquals(List.of(listener), told);
    }
}
