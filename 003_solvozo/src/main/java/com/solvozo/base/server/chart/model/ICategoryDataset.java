package com.solvozo.base.server.chart.model;

/**
 * A dataset of values indexed by a row key and a column (category) key.
 */
public interface ICategoryDataset extends IDataset {
}
