package com.veltenor.bpmn.model.elements.data;

import com.veltenor.bpmn.model.elements.XMLAttribute;
import com.veltenor.bpmn.model.elements.XMLElement;
import com.veltenor.bpmn.model.elements.core.common.FlowElement;

/**
 * Base of the data elements: data objects and their references, data inputs and outputs, data
 * store references. They carry an item subject and a data state.
 */
public abstract class ItemAwareElement extends FlowElement {
	private static final long serialVersionUID = 1L;

	public ItemAwareElement(XMLElement parent, String name) {
		super(parent, name);
	}

	@Override
	protected void fillStructure() {
		super.fillStructure();
		add(new XMLAttribute(this, "itemSubjectRef"));
		// Added under its element name "dataState", which getDataState looks up.
		add(new DataState(this));
	}

	/**
	 * Returns the name of the data state ("" if none).
	 */
	public String getDataState() {
		// Relies on fillStructure having added the DataState; a subclass skipping
		// super.fillStructure breaks this lookup.
		return ((DataState) get("dataState")).getName();
	}
}
