/*
 * Checks that a non-repeating polling timer fires during session round trips only once its delay
 * has passed. A zero-delay timer fires exactly once across two processRequests calls, and an
 * hour-long timer does not fire at all.
 */
package com.solvozo.base.application;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.solvozo.base.application.event.ActionEvent;
import com.solvozo.base.server.ULCSession;
import com.solvozo.base.shared.internal.Request;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ULCPollingTimerTest {

    @Test
    void oneShotTimerFiresOnceAtTheFirstRoundTripAfterItsDelay() {
        ULCSession session = new ULCSession("test", null);
        List<ActionEvent> fired = new ArrayList<ActionEvent>();
        ULCPollingTimer due = new ULCPollingTimer(0, fired::add);
        due.setRepeats(false);
        due.start();
        ULCPollingTimer later = new ULCPollingTimer(3600000, fired::add);
        later.setRepeats(false);
        later.start();
        // A second empty round trip shows the one-shot timer does not fire again.
        session.processRequests(new Request[0]);
        session.processRequests(new Request[0]);
        assertEquals(1, fired.size());
        assertEquals(due, fired.get(0).getSource());
    }
}
