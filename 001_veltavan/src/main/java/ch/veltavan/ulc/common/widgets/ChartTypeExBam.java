package ch.veltavan.ulc.common.widgets;

/**
 * Chart types; the name is sent to the client in the config map.
 */
public enum ChartTypeExBam
{
	BAR_CHART,
	BAR_CHART_3D,
	PIE_CHART,
	PIE_CHART_3D,
	GAUGE
}
