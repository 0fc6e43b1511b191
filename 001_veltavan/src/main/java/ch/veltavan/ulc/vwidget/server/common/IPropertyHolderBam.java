package ch.veltavan.ulc.vwidget.server.common;

import java.util.Map;

/**
 * A data item carrying extra properties for the client (name to value).
 */
public interface IPropertyHolderBam
{
	Map<String, Object> getProperties();
}
