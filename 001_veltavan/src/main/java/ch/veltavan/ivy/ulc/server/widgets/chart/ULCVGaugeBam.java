/*
 * Gauge widget whose value range is split into coloured sections. addSection collects sections in
 * a list. prepareSection flattens them into a levels array and a colors array in the shared
 * options map, on a full upload or when uploadSection is called. The displayed value can be sent
 * at once, or held back with the lazy flag and sent later alongside the sections by uploadSection.
 */
package ch.veltavan.ivy.ulc.server.widgets.chart;

import ch.veltavan.ulc.common.widgets.ChartTypeExBam;

import com.solvozo.base.application.util.Color;
import com.solvozo.base.server.GradientPaint;

import java.util.ArrayList;
import java.util.List;

public class ULCVGaugeBam extends ULCVAbstractChartBam {
	private static final long serialVersionUID = 1L;
	/**
	 * Kept in insertion order. A change to the list is sent only when uploadSection or an upload
	 * runs.
	 */
	private List<Section> fSections;
	private double fValue;
	/**
	 * Set to true by setValue(value, true); only setValue(value, false) clears it.
	 */
	private boolean fValueLazied;

	public ULCVGaugeBam() {
		super();
		fSections = new ArrayList<Section>();
	}

	@Override
	protected String typeString() {
		return "ch.veltavan.ivy.ulc.client.widgets.chart.UIVGaugeBam";
	}

	@Override
	protected ChartTypeExBam submitType(boolean is3dChart) {
		// The 3D flag is ignored.
		return ChartTypeExBam.GAUGE;
	}

	@Override
	protected void uploadStateUI() {
		// Runs first so that levels and colors are in fConfigs before the parent copies the map
		// into the creation parameters.
		prepareSection();
		super.uploadStateUI();
	}

	private void prepareSection() {
		// levels has one more entry than colors: each section's start, followed by the last
		// section's stop. Sections (0,50,green) and (50,100,red) give levels [0,50,100] and colors
		// [green,red]. Stops of earlier sections are not read, so each section is taken to end
		// where the next one begins. With no sections, levels is [0.0] and colors is empty.
		double[] levels = new double[fSections.size() + 1];
		Color[] colors = new Color[fSections.size()];
		for (int i = 0; i < fSections.size(); i++) {
			Section section = fSections.get(i);
			colors[i] = section.getColor();
			levels[i] = section.getStart();
			if (i == fSections.size() - 1) {
				levels[i + 1] = section.getStop();
			}
		}
		this.setConfig("levels", levels);
		this.setConfig("colors", colors);
	}

	public void uploadSection() {
		prepareSection();
		// The stored value goes along only while the lazy flag is set; otherwise null is sent in
		// its place.
		Double nValue = fValueLazied ? fValue : null;
		setCompositeStateUI("sectionNValue", new Object[] { fConfigs, nValue });
	}
	
	
	public void resetSection() {
		fSections.clear();
	}

	public ULCVGaugeBam addSection(double start, double stop, Color color) {
		fSections.add(new Section(start, stop, color));
		return this;
	}

	public ULCVGaugeBam addSection(double start, double stop) {
		fSections.add(new Section(start, stop));
		return this;
	}

	public void setLedVisible(boolean isVisible) {
		setStateUI("ledVisible", isVisible);
	}

	public void setBulletVisible(boolean isVisible) {
		setStateUI("bulletVisible", isVisible);
	}

	public void setFrameInnerColor(Color frameInnerColor) {
		setStateUI("frameInnerColor", frameInnerColor);
	}

	public void setFrameOuterColor(Color frameOuterColor) {
		setStateUI("frameOuterColor", frameOuterColor);
	}

	public void setChartBackground(GradientPaint bgPaint) {
		setStateUI("chartBackground", bgPaint);
	}

	public void setLcdForeground(Color lcdColor) {
		setStateUI("lcdForeground", lcdColor);
	}

	public void setLcdBackground(GradientPaint lcdPaint) {
		setStateUI("lcdBackground", lcdPaint);
	}

	public void setFramePaint(Color gradientStart, Color gradientEnd) {
		setCompositeStateUI("framePaint", new Object[]{gradientStart, gradientEnd});
	}

	public void setTitleOnTop(boolean isOnTop) {
		setStateUI("titleOnTop", isOnTop);
	}

	public double getValue() {
		return fValue;
	}

	public void setValue(double value) {
		// fValue keeps whatever setStateUI returns, and the lazy flag is left unchanged.
		fValue = setStateUI("value", value);
	}

	public void setValue(double value, boolean lazy) {
		fValue = value;
		fValueLazied = lazy;
		// A lazy value stays on the server until uploadSection sends it.
		if (!lazy) {
			fValue = setStateUI("value", value);
		}
	}

	public void setTitle(String title) {
		this.setStateUI("title", title);
		this.title = title;
	}

	public void setUnit(String unit) {
		setStateUI("unit", unit);
	}

	public void setMinValue(double minValue) {
		setStateUI("minValue", minValue);
	}

	public void setMaxValue(double maxValue) {
		setStateUI("maxValue", maxValue);
	}

	public void setLcdDecimals(int decimals) {
		setStateUI("lcdDecimals", decimals);
	}

	public void setLcdRectangle(double x, double y, double width, double height) {
		setCompositeStateUI("lcdRectangle", new Object[]{x, y, width, height});
	}
	
	public static class Section {

		private double fStart;

		private double fStop;

		private Color fColor;

		public Section(double start, double stop)
		{
			this(start, stop, null);
		}

		public Section(double start, double stop, Color color)
		{
			this.fStart = start;
			this.fStop = stop;
			this.fColor = color;
		}

		public Color getColor() {
			return fColor;
		}

		public double getStart() {
			return fStart;
		}

		public double getStop() {
			return fStop;
		}

		@Override
		public boolean equals(Object obj) {
			if (obj == null) {
				return false;
			}
			if (getClass() != obj.getClass()) {
				return false;
			}
			final Section other = (Section) obj;
			// Comparing bit patterns makes NaN equal to NaN and keeps 0.0 apart from -0.0, which
			// matches hashCode.
			if (Double.doubleToLongBits(this.fStart) != Double.doubleToLongBits(other.fStart)) {
				return false;
			}
			if (Double.doubleToLongBits(this.fStop) != Double.doubleToLongBits(other.fStop)) {
				return false;
			}
			if (this.fColor != other.fColor && (this.fColor == null || !this.fColor.equals(other.fColor))) {
				return false;
			}
			return true;
		}

		@Override
		public int hashCode() {
			int hash = 3;
			// The 64 bits of each double are folded into an int by XOR of the high and low halves.
			hash = 89 * hash + (int) (Double.doubleToLongBits(this.fStart) ^ (Double.doubleToLongBits(this.fStart) >>> 32));
			hash = 89 * hash + (int) (Double.doubleToLongBits(this.fStop) ^ (Double.doubleToLongBits(this.fStop) >>> 32));
			hash = 89 * hash + (this.fColor != null ? this.fColor.hashCode() : 0);
			return hash;
		}
	}
}
