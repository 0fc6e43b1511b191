package com.solvozo.base.application.event;

import java.util.EventObject;

/**
 * Describes a change of a list model and the interval [index0, index1] it concerns.
 */
public class ListDataEvent extends EventObject {

	public static final int CONTENTS_CHANGED = 0;
	public static final int INTERVAL_ADDED = 1;
	public static final int INTERVAL_REMOVED = 2;

	private final int index0;
	private final int index1;

	public ListDataEvent(Object source, int type, int index0, int index1) {
		super(source);
		this.index0 = index0;
		this.index1 = index1;
	}

	public int getIndex0() {
		return index0;
	}

	public int getIndex1() {
		return index1;
	}
}
