package ch.veltavan.ivy.ulc.server.widgets.model;

import com.solvozo.base.server.chart.model.ICategoryDataset;

import org.jfree.data.category.DefaultCategoryDataset;

import java.util.HashMap;
import java.util.Map;

/**
 * Category dataset of a bar chart, with extra properties (name to value) per key.
 */
public class CategoryDatasetBam extends DefaultCategoryDataset implements ICategoryDataset
{
	private static final long serialVersionUID = 1L;

	private final Map<Comparable<?>, Map<String, Object>> extraProps = new HashMap<>();

	/**
	 * Returns the held map itself, so properties are put into it.
	 */
	public Map<Comparable<?>, Map<String, Object>> getExtraProps()
	{
		return extraProps;
	}
}
