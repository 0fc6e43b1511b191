package com.solvozo.base.client;

/**
 * A label parsed for its mnemonic: the text to show and the key code of the mnemonic, -1 if the
 * label marks none.
 */
public class UiLabelAndMnemonic {

	private final String label;
	private final int mnemonic;

	public UiLabelAndMnemonic(String label, int mnemonic) {
		this.label = label;
		this.mnemonic = mnemonic;
	}

	public String getLabel() {
		return label;
	}

	public int getMnemonic() {
		return mnemonic;
	}
}
