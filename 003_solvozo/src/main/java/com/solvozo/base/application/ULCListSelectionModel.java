package com.solvozo.base.application;

import com.solvozo.base.application.event.IListSelectionListener;
import com.solvozo.base.application.event.ListSelectionEvent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

/**
 * The selection of a list: a set of selected indices kept in one of three modes, and the
 * listeners told of each change.
 */
public class ULCListSelectionModel implements Serializable {

	public static final int SINGLE_SELECTION = 0;
	public static final int SINGLE_INTERVAL_SELECTION = 1;
	public static final int MULTIPLE_INTERVAL_SELECTION = 2;

	private int selectionMode = MULTIPLE_INTERVAL_SELECTION;
	private BitSet selection = new BitSet();
	private List<IListSelectionListener> listeners = new ArrayList<IListSelectionListener>();

	public void addListSelectionListener(IListSelectionListener listener) {
		listeners.add(listener);
	}

	public void removeListSelectionListener(IListSelectionListener listener) {
		listeners.remove(listener);
	}

	public IListSelectionListener[] getListSelectionListeners() {
		return listeners.toArray(new IListSelectionListener[listeners.size()]);
	}

	public int getSelectionMode() {
		return selectionMode;
	}

	public void setSelectionMode(int selectionMode) {
		this.selectionMode = selectionMode;
	}

	/**
	 * Selects the indices between index0 and index1 inclusive and nothing else, only index1 in
	 * single selection mode. A negative index leaves the selection empty.
	 */
	public void setSelectionInterval(int index0, int index1) {
		BitSet newSelection = new BitSet();
		if (index0 >= 0 && index1 >= 0) {
			if (selectionMode == SINGLE_SELECTION) {
				index0 = index1;
			}
			newSelection.set(Math.min(index0, index1), Math.max(index0, index1) + 1);
		}
		changeSelection(newSelection);
	}

	/**
	 * Adds the indices between index0 and index1 inclusive to the selection. Where the mode
	 * allows no second interval, the interval replaces the selection.
	 */
	public void addSelectionInterval(int index0, int index1) {
		int min = Math.min(index0, index1);
		int max = Math.max(index0, index1);
		if (selectionMode == SINGLE_SELECTION || (selectionMode == SINGLE_INTERVAL_SELECTION && !isSelectionEmpty()
				&& (max < getMinSelectionIndex() - 1 || min > getMaxSelectionIndex() + 1))) {
			setSelectionInterval(index0, index1);
			return;
		}
		BitSet newSelection = (BitSet) selection.clone();
		newSelection.set(min, max + 1);
		changeSelection(newSelection);
	}

	/**
	 * Removes the indices between index0 and index1 inclusive from the selection. Where the mode
	 * allows no second interval, a removal inside the selection also drops the part above it.
	 */
	public void removeSelectionInterval(int index0, int index1) {
		int min = Math.min(index0, index1);
		int max = Math.max(index0, index1);
		if (selectionMode != MULTIPLE_INTERVAL_SELECTION && min > getMinSelectionIndex() && max < getMaxSelectionIndex()) {
			max = getMaxSelectionIndex();
		}
		BitSet newSelection = (BitSet) selection.clone();
		newSelection.clear(min, max + 1);
		changeSelection(newSelection);
	}

	public void clearSelection() {
		changeSelection(new BitSet());
	}

	/**
	 * Shifts the selection for <code>length</code> indices inserted before or after
	 * <code>index</code>. The inserted indices are selected if <code>index</code> was, except in
	 * single selection mode.
	 */
	public void insertIndexInterval(int index, int length, boolean before) {
		int insMin = before ? index : index + 1;
		BitSet newSelection = new BitSet();
		for (int i = selection.nextSetBit(0); i >= 0; i = selection.nextSetBit(i + 1)) {
			newSelection.set(i < insMin ? i : i + length);
		}
		if (selectionMode != SINGLE_SELECTION && isSelectedIndex(index)) {
			newSelection.set(insMin, insMin + length);
		}
		changeSelection(newSelection);
	}

	/**
	 * Removes the indices between index0 and index1 inclusive, shifting the selection above them
	 * down.
	 */
	public void removeIndexInterval(int index0, int index1) {
		int min = Math.min(index0, index1);
		int max = Math.max(index0, index1);
		int gap = max - min + 1;
		BitSet newSelection = new BitSet();
		for (int i = selection.nextSetBit(0); i >= 0; i = selection.nextSetBit(i + 1)) {
			if (i < min) {
				newSelection.set(i);
			} else if (i > max) {
				newSelection.set(i - gap);
			}
		}
		changeSelection(newSelection);
	}

	public int getMinSelectionIndex() {
		return selection.nextSetBit(0);
	}

	public int getMaxSelectionIndex() {
		return selection.length() - 1;
	}

	public boolean isSelectedIndex(int index) {
		return index >= 0 && selection.get(index);
	}

	public boolean isSelectionEmpty() {
		return selection.isEmpty();
	}

	public int[] getSelectedIndices() {
		return selection.stream().toArray();
	}

	private void changeSelection(BitSet newSelection) {
		if (selection.equals(newSelection)) {
			return;
		}
		selection = newSelection;
		ListSelectionEvent event = new ListSelectionEvent(this);
		for (IListSelectionListener listener : getListSelectionListeners()) {
			listener.valueChanged(event);
		}
	}
}
