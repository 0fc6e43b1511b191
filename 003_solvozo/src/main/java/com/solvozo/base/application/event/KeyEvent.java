package com.solvozo.base.application.event;

import java.util.EventObject;

public class KeyEvent extends EventObject {

	private final char keyChar;
	private final int keyCode;

	public KeyEvent(Object source, char keyChar, int keyCode) {
		super(source);
		this.keyChar = keyChar;
		this.keyCode = keyCode;
	}

	public char getKeyChar() {
		return keyChar;
	}

	public int getKeyCode() {
		return keyCode;
	}
}
