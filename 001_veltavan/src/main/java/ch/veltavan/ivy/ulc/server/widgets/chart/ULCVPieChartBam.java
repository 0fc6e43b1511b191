/*
 * Pie chart widget that can drop zero-valued slices before it shows a dataset. setDataset on a
 * PieDatasetBam first removes those slices, unless empty slices are to be shown. It then reads the
 * dataset's extra properties and passes the dataset to the inherited setDataset. The remaining
 * setters send label and no-data options one at a time.
 */
package ch.veltavan.ivy.ulc.server.widgets.chart;

import ch.veltavan.ivy.ulc.server.widgets.model.PieDatasetBam;
import ch.veltavan.ulc.common.widgets.ChartTypeExBam;

import com.solvozo.base.application.util.Color;
import com.solvozo.base.application.util.Font;
import com.solvozo.base.server.chart.model.IDataset;

public class ULCVPieChartBam extends ULCVBaseJFreeChartBam
{
	private static final long serialVersionUID = 1L;
	/**
	 * Defaults to false, so zero slices are removed unless this is set before setDataset.
	 */
	private boolean isShowEmptySlides;

	public ULCVPieChartBam(String title, boolean is3DChart)
	{
		// Uses the five-argument parent constructor, so the title field read by getTitle stays
		// null.
		super(title, true, true, true, is3DChart);
	}

	public boolean isShowEmptyPieSlides() {
	    return isShowEmptySlides;
	}

	public void setShowEmptyPieSlides(boolean isShowEmptySlides) {
	    this.isShowEmptySlides = isShowEmptySlides;
	}

	public void setDataset(PieDatasetBam dataset)
	{
	    // Removal changes the caller's dataset object itself.
	    removeEmptySectionProperty(dataset);
		extraProps = dataset.getExtraProps();
	    super.setDataset(dataset);
	}

        @Override
        public void setDataset(IDataset dataset)
        {
            // Any other IDataset type fails the cast with ClassCastException. The overload it
            // reaches calls the parent's setDataset, so the call does not loop back here.
            setDataset((PieDatasetBam)dataset);
        }

	private void removeEmptySectionProperty(PieDatasetBam dataset) {
	    if(!isShowEmptySlides) {
		for (int index = 0; index < dataset.getKeyCount(); index++) {
		    if (dataset.getValue(index).doubleValue() == 0) {
			Comparable sectionKey = dataset.getKey(index);
			dataset.removeProperty(sectionKey);
			dataset.removeValue(sectionKey);
			// Steps back so that the same index is checked again after a removal; the key count is
			// read again on each pass.
			index--;
		    }
		}
	    }
        }

    public void setLabelColor(Color color)
	{
		setStateUI("labelColor", color);
	}

    public void setLabelBackgroundEnable(boolean enabled)
	{
		setStateUI("labelBackgroundEnable", enabled);
	}

    public void setLabelBackgroundColor(Color color)
	{
		setStateUI("labelBackgroundColor", color);
	}

    @Override
    protected void uploadStateUI()
    {
    	super.uploadStateUI();
    }

    @Override
    protected String typeString()
    {
    	return "ch.veltavan.ivy.ulc.client.widgets.chart.UIVPieChartBam";
    }

	@Override
	protected ChartTypeExBam submitType(boolean is3DChart) {
		return is3DChart ? ChartTypeExBam.PIE_CHART_3D : ChartTypeExBam.PIE_CHART;
	}
	
	 public void setNoDataMessage(String message)
	 {
	 	setStateUI("noDataMessage", message);
	 }
	   
	 public void setNoDataMessageFont(Font font)
	 {
	 	setStateUI("noDataMessageFont", font);
	 }
	
	 public void setNoDataMessageColor(Color color)
	 {
	 	setStateUI("noDataMessageColor", color);
	 }
}
