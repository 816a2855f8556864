/*
 * Models a data object of a process, adding an isCollection flag to the item aware structure.
 */
package com.veltenor.bpmn.model.elements.data;

import com.veltenor.bpmn.model.elements.XMLAttribute;
import com.veltenor.bpmn.model.elements.XMLElement;

/**
 * A 'dataObject' of a process. The diagram shows it through a DataObjectReference.
 */
public class DataObject extends ItemAwareElement {
	private static final long serialVersionUID = 1L;

	public DataObject(XMLElement parent) {
		super(parent, "dataObject");
	}

	@Override
	protected void fillStructure() {
		super.fillStructure();
		add(new XMLAttribute(this, "isCollection"));
	}

	public boolean isCollection() {
		// Boolean.parseBoolean is true only for "true" in any letter case, so an unset, empty or
		// other value reads as false.
		return Boolean.parseBoolean(get("isCollection").toValue());
	}

	@Override
	public DataObject clone() {
		return (DataObject) super.clone();
	}
}
