package com.solvozo.base.application.dnd;

import com.solvozo.base.shared.internal.Anything;

/**
 * Drag and drop data of a list.
 */
public class DnDListData extends DnDData {

	public DnDListData(String textualRepresentation) {
		super(textualRepresentation);
	}

	/**
	 * Restores the data the client sent.
	 */
	public static DnDListData fromAnything(Anything anything) {
		Anything text = anything.get(TEXT_KEY);
		return new DnDListData(text == null ? null : text.asString(null));
	}
}
