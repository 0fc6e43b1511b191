package com.solvozo.base.server.chart.adapter;

import com.solvozo.base.server.chart.model.IDataset;

import java.io.Serializable;

/**
 * Carries a dataset to the client as the value of a chart's dataset state.
 */
public class ULCDatasetAdapter implements Serializable {

	private static final long serialVersionUID = 1L;

	private final IDataset fDataset;

	public ULCDatasetAdapter(IDataset dataset) {
		fDataset = dataset;
	}

	public IDataset getDataset() {
		return fDataset;
	}
}
