package ch.veltavan.ivy.ulc.server.widgets.chart;

import com.solvozo.base.server.chart.model.IDataset;

/**
 * Base of the charts over a dataset of type D.
 */
public abstract class ULCVAbstractPagerChartBam<D extends IDataset> extends ULCVBaseJFreeChartBam
{
	private static final long serialVersionUID = 1L;

	public ULCVAbstractPagerChartBam(String title, boolean is3DChart)
	{
		super(title, is3DChart);
	}
}
