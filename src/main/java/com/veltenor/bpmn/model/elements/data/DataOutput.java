/*
 * Models a 'dataOutput'. The item subject and data state come from ItemAwareElement, and this
 * class adds an isCollection attribute on top of them.
 */
package com.veltenor.bpmn.model.elements.data;

import com.veltenor.bpmn.model.elements.XMLAttribute;
import com.veltenor.bpmn.model.elements.XMLElement;

public class DataOutput extends ItemAwareElement {
	private static final long serialVersionUID = 1L;

	public DataOutput(String name) {
		this((XMLElement) null);
		setName(name);
	}

	public DataOutput(XMLElement parent) {
		super(parent, "dataOutput");
	}

	@Override
	protected void fillStructure() {
		super.fillStructure();
		add(new XMLAttribute(this, "isCollection"));
	}
}
