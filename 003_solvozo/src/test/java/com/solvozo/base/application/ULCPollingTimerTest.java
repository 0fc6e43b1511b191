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
    void oneShotTimerFiresOnceAtTheFirstRoundTripAfterItsDelay() throws Exception {
        ULCSession session = new ULCSession("test", null);
        List<ActionEvent> fired = new ArrayList<ActionEvent>();
        ULCPollingTimer timer = new ULCPollingTimer(500, fired::add);
        timer.setRepeats(false);
        timer.start();
        session.processRequests(new Request[0]);
        assertEquals(0, fired.size());
        Thread.sleep(550);
        session.processRequests(new Request[0]);
        session.processRequests(new Request[0]);
        assertEquals(1, fired.size());
    }
}
