package com.solvozo.base.server.chart.adapter;

import com.solvozo.base.server.chart.model.IDataset;

/**
 * Creates the adapter that sends a dataset to the client.
 */
public final class DatasetAdapterFactoryRegistry {

	private DatasetAdapterFactoryRegistry() {
	}

	public static ULCDatasetAdapter createDatasetAdapter(IDataset dataset) {
		return new ULCDatasetAdapter(dataset);
	}
}
