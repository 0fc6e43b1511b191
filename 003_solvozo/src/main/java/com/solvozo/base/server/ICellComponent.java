package com.solvozo.base.server;

/**
 * A component that renders cells. Components with equal attributes render alike, so one template
 * of them is enough for the client.
 */
public interface ICellComponent {

	/**
	 * Sets the attributes of this component to those of <code>component</code>.
	 */
	void copyAttributes(ICellComponent component);

	boolean areAttributesEqual(ICellComponent component);

	/**
	 * @return a hash code computed from the attributes compared by {@link #areAttributesEqual(ICellComponent)}
	 */
	int attributesHashCode();
}
