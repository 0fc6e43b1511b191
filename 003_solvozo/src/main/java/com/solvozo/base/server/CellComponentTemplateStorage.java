package com.solvozo.base.server;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps one template per set of cell attributes. A renderer hands out the same component for
 * every cell, changed each time; the storage gives back a copy that stays as it is, the same copy
 * for components with equal attributes.
 */
public class CellComponentTemplateStorage implements Serializable {

	private final Map<Integer, List<ICellComponent>> templates = new HashMap<Integer, List<ICellComponent>>();

	/**
	 * @return the stored template with the attributes of <code>component</code>, a new copy of
	 *         it if there is none
	 */
	public ICellComponent getTemplate(ICellComponent component) {
		Integer hash = Integer.valueOf(component.attributesHashCode());
		List<ICellComponent> candidates = templates.get(hash);
		if (candidates == null) {
			candidates = new ArrayList<ICellComponent>(1);
			templates.put(hash, candidates);
		}
		for (ICellComponent template : candidates) {
			if (template.areAttributesEqual(component)) {
				return template;
			}
		}
		ICellComponent template = copy(component);
		candidates.add(template);
		return template;
	}

	/**
	 * Forgets all templates.
	 */
	public void clear() {
		templates.clear();
	}

	private static ICellComponent copy(ICellComponent component) {
		ICellComponent copy;
		try {
			copy = component.getClass().getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			throw new IllegalArgumentException("cannot copy the cell component " + component.getClass().getName(), e);
		}
		copy.copyAttributes(component);
		return copy;
	}
}
