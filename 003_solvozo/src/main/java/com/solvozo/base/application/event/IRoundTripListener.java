/*
 * Told when a session round trip starts and before it ends.
 */
package com.solvozo.base.application.event;

public interface IRoundTripListener extends IEventListener {

	void roundTripDidStart(RoundTripEvent event);

	void roundTripWillEnd(RoundTripEvent event);
}
