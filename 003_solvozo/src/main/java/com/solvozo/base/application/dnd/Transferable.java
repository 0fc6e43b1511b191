package com.solvozo.base.application.dnd;

import java.io.Serializable;

/**
 * The data of a drag and drop: what was dragged and where it is dropped.
 */
public class Transferable implements Serializable {

	private final IDnDData dragData;
	private final IDnDData dropData;

	public Transferable(IDnDData dragData, IDnDData dropData) {
		this.dragData = dragData;
		this.dropData = dropData;
	}

	/**
	 * @return the drag data for {@link DataFlavor#DRAG_FLAVOR}, the drop data for
	 *         {@link DataFlavor#DROP_FLAVOR}, otherwise <code>null</code>
	 */
	public Object getTransferData(DataFlavor flavor) {
		if (flavor == DataFlavor.DRAG_FLAVOR) {
			return dragData;
		}
		if (flavor == DataFlavor.DROP_FLAVOR) {
			return dropData;
		}
		return null;
	}
}
