package ch.veltavan.ulc.vwidget.server.common;

import com.solvozo.base.application.ULCComponent;
import com.solvozo.base.application.util.Color;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the veltavan widgets: extra properties (per key, name to value), background
 * transparency, text and title colours and the border, each sent to the client as a state.
 */
public abstract class AbstractULCComponentBam<T extends IPropertyHolderBam> extends ULCComponent
{
	private static final long serialVersionUID = 1L;

	protected Map<Comparable<?>, Map<String, Object>> extraProps;
	protected boolean isTransparency;

	public AbstractULCComponentBam()
	{
		super();
	}

	public AbstractULCComponentBam(List<T> data)
	{
		super();
		extraProps = extractProperties(data);
	}

	/**
	 * Collects the items' non-empty properties, keyed by the item's index in the list.
	 */
	protected Map<Comparable<?>, Map<String, Object>> extractProperties(List<T> data)
	{
		Map<Comparable<?>, Map<String, Object>> props = new HashMap<>();
		if (data != null)
		{
			for (int i = 0; i < data.size(); i++)
			{
				Map<String, Object> itemProps = data.get(i).getProperties();
				if (!itemProps.isEmpty())
				{
					props.put(i, itemProps);
				}
			}
		}
		return props;
	}

	public void setExtraProperties(Map<Comparable<?>, Map<String, Object>> properties)
	{
		extraProps = properties;
		setStateUI("extraProperties", properties);
	}

	public void setBackgroundTransparency(boolean transparency)
	{
		isTransparency = setStateUI("backgroundTransparency", transparency);
	}

	public void setTextColor(Color textColor)
	{
		setStateUI("textColor", textColor);
	}

	public void setTitleColor(Color titleColor)
	{
		setStateUI("titleColor", titleColor);
	}

	public void setBorderPainted(boolean borderPainted)
	{
		setStateUI("borderPainted", borderPainted);
	}

	public void setBorderStroke(int borderStroke)
	{
		setStateUI("borderStroke", borderStroke);
	}

	public void setBorderColor(Color borderColor)
	{
		setStateUI("borderColor", borderColor);
	}

	public void setBorder(boolean borderPainted, Color borderColor, int borderStroke)
	{
		setBorderColor(borderColor);
		setBorderStroke(borderStroke);
		setBorderPainted(borderPainted);
	}

	/**
	 * States set before the upload were not sent, so the transparency and the extra properties
	 * held here go with the upload.
	 */
	@Override
	protected void uploadStateUI()
	{
		super.uploadStateUI();
		setStateUI("backgroundTransparency", false, isTransparency);
		if (extraProps != null && !extraProps.isEmpty())
		{
			setExtraProperties(extraProps);
		}
	}
}
