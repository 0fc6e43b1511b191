/*
 * Bar chart widget over a category dataset. The constructor writes the axis labels and the
 * orientation into the shared options map, so they go out with the chart at creation. The later
 * setters send each option separately through setStateUI or setCompositeStateUI. submitType picks
 * the 3D or flat bar type from the inherited flag.
 */
package ch.veltavan.ivy.ulc.server.widgets.chart;

import ch.veltavan.ivy.ulc.server.widgets.model.CategoryDatasetBam;
import ch.veltavan.ulc.common.widgets.ChartTypeExBam;

import com.solvozo.base.application.util.Color;
import com.solvozo.base.server.chart.model.ICategoryDataset;

public class ULCVBarChartBam extends ULCVAbstractPagerChartBam<ICategoryDataset>
{
	private static final long serialVersionUID = 1L;
		
	public ULCVBarChartBam(String title, String xAxisLabel, String yAxisLabel, String plotOrientation, boolean is3DChart)
	{
		super(title, is3DChart);
		setConfig("categoryAxisLabel", xAxisLabel);
		setConfig("valueAxisLabel", yAxisLabel);
		setConfig("ORIENTATION", plotOrientation);
	}
	
	public void setDataset(CategoryDatasetBam dataset)
	{
		// extraProps is taken from this dataset before the inherited setDataset runs.
		extraProps = dataset.getExtraProps();		
		super.setDataset(dataset);
	}
	
	@Override
	protected void uploadStateUI()
	{
		super.uploadStateUI();
	}
	
	public void setItemLabelColor(Color color)
	{
		setStateUI("itemLabelColor", color);
	}
	
	public void setWallColor(Color color)
	{
		// A single wall colour is sent as a two-stop gradient, with fractions 0 and 1 and the same
		// colour at both ends.
		setWallPaint(new float[] {0.0f, 1.0f}, new Color [] {color , color});
	}
	
	public void setWallPaint(float[] fractions, Color[] colors)
	{
		setCompositeStateUI("wallPaint", new Object[]{fractions, colors});
	}
	
	/**
	 * To force show integer value on range axis
	 */
	public void setRangeAxisToInteger(boolean integerDisplay)
	{
		setStateUI("rangeAxisToInteger", integerDisplay);
	}
	
	/**
	 * The category number and both anchors go out as one array under one key.
	 */
	public void setCategoryNegativeItemLabelPosition(int categoryNumber, String itemLabelAnchor, String textAnchor)
	{
		setCompositeStateUI("categoryNegativeItemLabelPosition",
			new Object[]{categoryNumber, itemLabelAnchor, textAnchor});
	}
	
	public void setCategoryPositiveItemLabelPosition(int categoryNumber, String itemLabelAnchor, String textAnchor)
	{	
		setCompositeStateUI("categoryPositiveItemLabelPosition",
			new Object[]{categoryNumber, itemLabelAnchor, textAnchor});
	}
	
	public void setColumnLabelVisibility(boolean visible)
	{
		setStateUI("columnLabelVisibility", visible);
	}
	
	public void setIsGradient(boolean isGradient)
	{
		setStateUI("isGradient", isGradient);
	}
	
	public void setSeriesColor(int seriesNumber, Color color)
	{
		setCompositeStateUI("seriesColor", new Object[]{seriesNumber, color});
	}
	
	public void setSeriesPaint(int seriesNumber, Color[] colors)
	{
		// Any array whose length is not 5 is rejected before anything is sent; a 4-colour array,
		// for example, throws IllegalArgumentException. A null array fails at the length check.
		if (colors.length != 5)
		{
			throw new IllegalArgumentException("colors array must contain exactly 5 elements");
		}
		setCompositeStateUI("seriesPaint", new Object[]{seriesNumber, colors});
	}
	
	/**
     * Sets the category label position for all categories in the plot.
     * 
     * @param angle The angle to use for label position.
     */
	public void setCategoryLabelPositions(String angle)
	{
		setStateUI("categoryLabelPositions", angle);
	}
	
    @Override
    protected String typeString()
    {
    	return "ch.veltavan.ivy.ulc.client.widgets.chart.UIVBarChartBam";
    }
	
	@Override
	protected ChartTypeExBam submitType(boolean is3DChart) {
		// At upload the flag passed in is the inherited fIs3DChart.
		return is3DChart ? ChartTypeExBam.BAR_CHART_3D : ChartTypeExBam.BAR_CHART;
	}
}
