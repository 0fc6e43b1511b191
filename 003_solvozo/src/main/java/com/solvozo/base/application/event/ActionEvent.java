package com.solvozo.base.application.event;

import java.util.EventObject;

public class ActionEvent extends EventObject {

	private final String actionCommand;
	private final int modifiers;

	public ActionEvent(Object source, String actionCommand, int modifiers) {
		super(source);
		this.actionCommand = actionCommand;
		this.modifiers = modifiers;
	}

	public String getActionCommand() {
		return actionCommand;
	}

	public int getModifiers() {
		return modifiers;
	}
}
