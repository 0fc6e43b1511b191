package ch.veltavan.ivy.ulc.server.widgets.model;

import ch.veltavan.ulc.vwidget.server.common.IPropertyHolderBam;

import java.util.HashMap;
import java.util.Map;

/**
 * One piece of a board: its label, its value and its extra properties.
 */
public class VBoardDataBam implements IPropertyHolderBam
{
	private final String label;
	private final int value;
	private final Map<String, Object> properties = new HashMap<>();

	public VBoardDataBam(String label, int value)
	{
		this.label = label;
		this.value = value;
	}

	public String getLabel()
	{
		return label;
	}

	public int getValue()
	{
		return value;
	}

	@Override
	public Map<String, Object> getProperties()
	{
		return properties;
	}
}
