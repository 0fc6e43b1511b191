package com.solvozo.base.server.chart.model;

import java.io.Serializable;

/**
 * A chart dataset that a dataset adapter can carry to the client.
 */
public interface IDataset extends Serializable {
}
