package com.solvozo.base.server;

import com.solvozo.base.application.IListModel;
import com.solvozo.base.application.ULCProxy;

/**
 * Uploads a list model to the client: its size, and the values of the cells the client is
 * about to show.
 */
public class ULCListModelAdapter extends ULCProxy {

	private final IListModel model;
	private int preloadFirst = -1;
	private int preloadLast = -1;

	public ULCListModelAdapter(IListModel model) {
		this.model = model;
	}

	/**
	 * Sends the values of the cells from <code>firstIndex</code> to <code>lastIndex</code>
	 * (inclusive, cut to the model's size); before the upload it keeps the range to send with
	 * the upload.
	 */
	public void preloadCells(int firstIndex, int lastIndex) {
		if (isUploaded()) {
			sendCells(firstIndex, lastIndex);
		} else if (preloadFirst < 0) {
			preloadFirst = firstIndex;
			preloadLast = lastIndex;
		} else {
			preloadFirst = Math.min(preloadFirst, firstIndex);
			preloadLast = Math.max(preloadLast, lastIndex);
		}
	}

	private void sendCells(int firstIndex, int lastIndex) {
		int last = Math.min(lastIndex, model.getSize() - 1);
		if (firstIndex > last) {
			return;
		}
		Object[] values = new Object[last - firstIndex + 1];
		for (int i = firstIndex; i <= last; i++) {
			values[i - firstIndex] = model.getElementAt(i);
		}
		invokeUI("preloadCells", new Object[] { new int[] { firstIndex, last }, values });
	}

	@Override
	protected void uploadStateUI() {
		super.uploadStateUI();
		createStateUI(new Object[] { Integer.valueOf(model.getSize()) });
		if (preloadFirst >= 0) {
			sendCells(preloadFirst, preloadLast);
			preloadFirst = -1;
			preloadLast = -1;
		}
	}

	@Override
	protected String typeString() {
		return "com.solvozo.base.client.UIListModelAdapter";
	}
}
