/*
 * Receives the ActionEvent that ULCPollingTimer fires once its delay has passed.
 */
package com.solvozo.base.application.event;

public interface IActionListener extends IEventListener {

	void actionPerformed(ActionEvent event);
}
