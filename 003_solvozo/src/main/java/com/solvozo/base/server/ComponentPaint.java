package com.solvozo.base.server;

import com.solvozo.base.application.util.Color;

import java.io.Serializable;

/**
 * A paint spread over the bounds of the component it fills: colors[i] is placed at fractions[i]
 * (0.0 at the start, 1.0 at the end).
 */
public class ComponentPaint implements Serializable {

	private static final long serialVersionUID = 1L;

	private final float[] fFractions;
	private final Color[] fColors;

	public ComponentPaint(float[] fractions, Color[] colors) {
		fFractions = fractions;
		fColors = colors;
	}
}
