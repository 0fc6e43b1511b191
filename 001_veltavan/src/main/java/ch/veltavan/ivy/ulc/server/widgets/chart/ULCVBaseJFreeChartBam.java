/*
 * Base for charts that have a title, legend, tooltips, URLs and a dataset. The constructors put
 * these flags into the shared options map. setDataset turns the dataset into an adapter through
 * DatasetAdapterFactoryRegistry and keeps the dataset that the adapter reports. preparedParams
 * sends that adapter as the second creation parameter beside the options map.
 */
package ch.veltavan.ivy.ulc.server.widgets.chart;

import com.solvozo.base.application.util.Color;
import com.solvozo.base.server.ComponentPaint;
import com.solvozo.base.server.chart.adapter.DatasetAdapterFactoryRegistry;
import com.solvozo.base.server.chart.adapter.ULCDatasetAdapter;
import com.solvozo.base.server.chart.model.IDataset;

public abstract class ULCVBaseJFreeChartBam extends ULCVAbstractChartBam 
{
	protected IDataset fDataset;
	
	public ULCVBaseJFreeChartBam(String title, boolean is3DChart)
	{
	    // Turns on the legend, tooltips and URLs. Only this constructor also stores the title in
	    // the field that getTitle returns.
	    this(title, true, true, true, is3DChart);
	    this.title = title;
	}
	
	public ULCVBaseJFreeChartBam(String title, boolean legend, boolean tooltips, boolean urls, boolean is3DChart)
	{
		super(is3DChart);
	    configCommonParam(title, legend, tooltips, urls);
	}
	
	public void setShowPopup(boolean showPopup)
	{
	    setStateUI("showPopup", showPopup);
	}

	/**
	 * Create default config for chart.
	 */
	public final ULCVAbstractChartBam configCommonParam(String title, boolean legend, boolean tooltips, boolean urls)
	{
		// Writes only into fConfigs, so these values reach the client as creation parameters;
		// returning this allows calls to be chained.
		fConfigs.put("title", title);
		fConfigs.put("legend", legend);
		fConfigs.put("tooltips", tooltips);
		fConfigs.put("urls", urls);
		return this;
	}
    
    public void setTitle(String title)
    {
    	// Sends the new title but leaves the title field alone, so getTitle still returns the
    	// value set by the constructor.
    	setStateUI("title", title);
    }
    
    @Override
    protected String typeString()
    {
    	return "ch.veltavan.ivy.ulc.client.widgets.chart.UIVJFreeChartBam";
    }
    
    @Override
    protected Object[] preparedParams()
    {
    	// With no dataset the second parameter is null; otherwise a new adapter is built on each
    	// call.
    	return new Object[] { fConfigs, fDataset != null ? DatasetAdapterFactoryRegistry.createDatasetAdapter(fDataset) : null };
    }
    
    public IDataset getDataSet() {
        return fDataset;
    }
	
	public void setDataset(IDataset dataset)
   {
       // The previous dataset and the new adapter are passed to setStateUI, and its result is cast
       // back to an adapter. fDataset is then taken from that adapter, not from the argument.
       ULCDatasetAdapter datasetAdapter = (ULCDatasetAdapter) setStateUI("dataset", fDataset, DatasetAdapterFactoryRegistry
               .createDatasetAdapter(dataset));
       fDataset = datasetAdapter.getDataset();
       // Extra properties are forwarded only when they are present and non-empty.
       if(extraProps != null && !extraProps.isEmpty()) {
       	super.setExtraProperties(extraProps);
       }
   }
   
   public void setTitleAlignment(String titleAlignment)
   {
   	setStateUI("titleAlignment", titleAlignment);
   }
   
   public void setOutlineVisible(boolean visible)
   {
   	setStateUI("outlineVisible", visible);
   }
   
   public void setLengendBackgroundColor(Color color)
   {
   	// A single colour is sent as a two-stop gradient at fractions 0 and 1.
   	setLengendBackgroundPaint(new float[] {0.0f, 1.0f},new Color [] {color, color});
   }
   
   public void setLengendBackgroundPaint(float[] fractions, Color[] colors)
   {
   	setCompositeStateUI("lengendBackgroundPaint",
   		new Object[]{fractions, colors});
   }
   
   public void setLengendItemColor(Color color)
   {
   	setLengendItemPaint(new float[] {0.0f, 1.0f},new Color [] {color, color});
   }
   
   public void setLengendItemPaint(float[] fractions, Color[] colors)
   {
   	setCompositeStateUI("lengendItemPaint",
   		new Object[]{fractions, colors});
   }
   
   @Override
   public void setTextColor(Color textColor)
   {
   	setStateUI("textColor", textColor);
   }
   
   public void setChartBackgroundPaint(ComponentPaint bgPaint)
   {
   	setStateUI("chartBackgroundPaint", bgPaint);
   }
   
   public void setPlotBackgroundPaint(ComponentPaint bgPaint)
   {
   	setStateUI("plotBackgroundPaint", bgPaint);
   }
}
