package ch.veltavan.ulc.common.widgets;

/**
 * Colour themes of a chart; the name is sent to the client.
 */
public enum ChartThemeTypeBam
{
	DARK_BLUE_THEME
}
