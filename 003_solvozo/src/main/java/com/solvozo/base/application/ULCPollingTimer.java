package com.solvozo.base.application;

import com.solvozo.base.application.event.ActionEvent;
import com.solvozo.base.application.event.IActionListener;
import com.solvozo.base.application.event.IRoundTripListener;
import com.solvozo.base.application.event.RoundTripEvent;
import com.solvozo.base.server.ULCSession;

/**
 * A timer polled by the round trips of its session: at the end of the first round trip after the
 * delay has passed it fires an action event to its listener. A repeating timer then waits for the
 * delay again, any other stops.
 */
public class ULCPollingTimer implements IRoundTripListener {

    private final int delay;
    private final IActionListener listener;
    private boolean repeats = true;
    private ULCSession session;
    private long startTime;

    public ULCPollingTimer(int delay, IActionListener listener) {
        this.delay = delay;
        this.listener = listener;
    }

    public void setRepeats(boolean repeats) {
        this.repeats = repeats;
    }

    /**
     * Starts the timer in the current session; a running timer starts its delay again.
     */
    public void start() {
        startTime = System.currentTimeMillis();
        if (session == null) {
            session = ULCSession.currentSession();
            session.addRoundTripListener(this);
        }
    }

    public void roundTripDidStart(RoundTripEvent event) {
    }

    public void roundTripWillEnd(RoundTripEvent event) {
        long now = System.currentTimeMillis();
        if (now - startTime < delay) {
            return;
        }
        if (repeats) {
            startTime = now;
        } else {
            session.removeRoundTripListener(this);
            session = null;
        }
        listener.actionPerformed(new ActionEvent(this, null, 0));
    }
}
