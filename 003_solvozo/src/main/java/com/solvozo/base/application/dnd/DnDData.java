package com.solvozo.base.application.dnd;

import java.io.Serializable;

/**
 * Drag and drop data with the text that represents it.
 */
public abstract class DnDData implements IDnDData, Serializable {

	/** key of the textual representation in the client's data */
	static final String TEXT_KEY = "text";

	private final String textualRepresentation;

	protected DnDData(String textualRepresentation) {
		this.textualRepresentation = textualRepresentation;
	}

	public String getTextualRepresentation() {
		return textualRepresentation;
	}
}
