package ch.veltavan.ivy.ulc.server.widgets.model;

import com.solvozo.base.server.chart.model.IDataset;

import org.jfree.data.general.DefaultPieDataset;

import java.util.HashMap;
import java.util.Map;

/**
 * Pie dataset, with extra properties (name to value) per section key.
 */
public class PieDatasetBam<K extends Comparable<K>> extends DefaultPieDataset<K> implements IDataset
{
	private static final long serialVersionUID = 1L;

	private final Map<Comparable<?>, Map<String, Object>> extraProps = new HashMap<>();

	public int getKeyCount()
	{
		return getItemCount();
	}

	public void removeValue(K key)
	{
		remove(key);
	}

	public void removeProperty(K key)
	{
		extraProps.remove(key);
	}

	/**
	 * Returns the held map itself, so properties are put into it.
	 */
	public Map<Comparable<?>, Map<String, Object>> getExtraProps()
	{
		return extraProps;
	}
}
