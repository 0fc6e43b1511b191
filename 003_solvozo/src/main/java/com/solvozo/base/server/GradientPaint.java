package com.solvozo.base.server;

import com.solvozo.base.application.util.Color;

import java.io.Serializable;

/**
 * A linear gradient from color1 at point (x1, y1) to color2 at point (x2, y2).
 */
public class GradientPaint implements Serializable {

	private static final long serialVersionUID = 1L;

	private final float fX1;
	private final float fY1;
	private final Color fColor1;
	private final float fX2;
	private final float fY2;
	private final Color fColor2;

	public GradientPaint(float x1, float y1, Color color1, float x2, float y2, Color color2) {
		fX1 = x1;
		fY1 = y1;
		fColor1 = color1;
		fX2 = x2;
		fY2 = y2;
		fColor2 = color2;
	}
}
