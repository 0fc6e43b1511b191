package com.solvozo.base.application.dnd;

import com.solvozo.base.application.ULCTextComponent;
import com.solvozo.base.server.StaleReferenceException;
import com.solvozo.base.server.ULCSession;
import com.solvozo.base.shared.internal.Anything;

/**
 * Drag and drop data of a text component: the component, the text position (where the drag
 * starts or the drop goes) and the dragged text.
 */
public class DnDTextData extends DnDData {

	private static final String COMPONENT_KEY = "component";
	private static final String POSITION_KEY = "position";

	private final ULCTextComponent textComponent;
	private final int position;

	public DnDTextData(ULCTextComponent textComponent, int position, String textualRepresentation) {
		super(textualRepresentation);
		this.textComponent = textComponent;
		this.position = position;
	}

	public ULCTextComponent getTextComponent() {
		return textComponent;
	}

	public int getPosition() {
		return position;
	}

	/**
	 * Restores the data the client sent: the component by its id, the position and the text.
	 */
	public static DnDTextData fromAnything(Anything anything) {
		ULCTextComponent component = null;
		try {
			component = (ULCTextComponent) ULCSession.currentSession().getRegistry().find(anything.get(COMPONENT_KEY, -1));
		} catch (StaleReferenceException e) {
			// the component is gone
		}
		Anything text = anything.get(TEXT_KEY);
		return new DnDTextData(component, anything.get(POSITION_KEY, 0), text == null ? null : text.asString(null));
	}
}
