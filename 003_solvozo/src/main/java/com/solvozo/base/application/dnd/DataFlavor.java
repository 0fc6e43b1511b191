package com.solvozo.base.application.dnd;

import java.io.Serializable;

/**
 * Names a part of a {@link Transferable}: the data of the drag source or of the drop target.
 */
public final class DataFlavor implements Serializable {

	public static final DataFlavor DRAG_FLAVOR = new DataFlavor();
	public static final DataFlavor DROP_FLAVOR = new DataFlavor();

	private DataFlavor() {
	}
}
