/*
 * Holds the settings shared by the chart widgets: a map of named options and a 3D flag. Subclasses
 * add entries through setConfig and supply the concrete chart type through submitType. On
 * uploadStateUI the chart type is written into the map, and the map becomes the first creation
 * parameter passed to createStateUI. Other options go out one at a time through setStateUI or
 * invokeUI.
 */
package ch.veltavan.ivy.ulc.server.widgets.chart;

import ch.veltavan.ulc.common.widgets.ChartThemeTypeBam;
import ch.veltavan.ulc.common.widgets.ChartTypeExBam;
import ch.veltavan.ulc.vwidget.server.common.AbstractULCComponentBam;

import com.solvozo.base.application.util.Font;

import java.util.HashMap;
import java.util.Map;

public abstract class ULCVAbstractChartBam extends AbstractULCComponentBam
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Options sent together as one object on upload; it starts with the dark blue theme under
	 * chartTheme.
	 */
	protected Map<String, Object> fConfigs;
	protected boolean fIs3DChart;
	protected String title;
	
	public ULCVAbstractChartBam()
	{
		this(false);
	}
	
	public ULCVAbstractChartBam(boolean is3DChart)
	{	
		fIs3DChart = is3DChart;
		fConfigs = new HashMap<String, Object>();
		fConfigs.put("chartTheme", ChartThemeTypeBam.DARK_BLUE_THEME.toString());
	}
	
	public String getTitle()
	{
	    return title;
	}
	
	public void setChartTheme(ChartThemeTypeBam chartTheme)
	{
		// A null theme is stored as a null value under chartTheme; the key is not removed.
		fConfigs.put("chartTheme", chartTheme != null ? chartTheme.toString() : null);
	}
	
	protected void setConfig(String name , Object value)
	{
		fConfigs.put(name, value);
	}
	
	/**
	 * Set to use 3D or not.
	 */
	public void use3DChart(boolean is3DChart)
	{
		// Only the flag changes here; the chart type derived from it is written into fConfigs at
		// the next uploadStateUI.
		fIs3DChart = is3DChart;
	}

	/**
	 * Returns the concrete chart type for the given 3D flag.
	 * @param isUse3D
	 */
	protected abstract ChartTypeExBam submitType(boolean isUse3D);
	
	
	
	 /**
     * Sets the font for the main chart title.
     * 
     * @param font the font.
     */
    public void setTitleFont(Font font)
    {
    	setStateUI("titleFont", font);
    }
    
    
    
    public void addSubtitle(String title)
    {
    	invokeUI("addSubtitle", new Object[]{title});
    }
    
	@Override
    protected void uploadStateUI()
    {
		// chartType has to be in the map before preparedParams reads it, so this comes first.
		fConfigs.put("chartType", submitType(fIs3DChart).toString());
		super.uploadStateUI();
		createStateUI(preparedParams());
    }
	
	protected Object[] preparedParams() {
		return new Object[] { fConfigs };
	}

    protected String typeString()
    {
    	return "ch.veltavan.ivy.ulc.client.widgets.chart.UIVAbstractChart";
    }
}
