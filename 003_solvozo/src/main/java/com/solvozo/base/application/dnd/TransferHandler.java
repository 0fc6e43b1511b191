package com.solvozo.base.application.dnd;

import com.solvozo.base.application.ULCComponent;

import java.io.Serializable;

/**
 * Handles the transfer of data into and out of a component by drag and drop. Actions are
 * bit sets: 1 copy, 2 move.
 */
public abstract class TransferHandler implements Serializable {

	/**
	 * @return the actions the component supports as drag source, by default none
	 */
	public int getSourceActions(ULCComponent source) {
		return 0;
	}

	/**
	 * @return the actions the component accepts as drop target, by default copy or move
	 */
	public int getTargetActions(ULCComponent target) {
		return 3;
	}

	/**
	 * Imports the dropped data into the component.
	 * 
	 * @return whether the data was imported
	 */
	public abstract boolean importData(ULCComponent target, Transferable transferable);

	/**
	 * Called on the drag source once the data was dropped with the given action.
	 */
	public abstract void exportDone(ULCComponent source, Transferable transferable, int action);
}
