/*
 * Builds a property value element, named value unless another name is given, with id and name
 * attributes.
 */
package com.veltenor.bpmn.model.elements.activiti;

import com.veltenor.bpmn.model.elements.XMLAttribute;
import com.veltenor.bpmn.model.elements.XMLElement;
import com.veltenor.bpmn.model.elements.XMLExtensionElement;

public class PropertyValue extends XMLExtensionElement {
	private static final long serialVersionUID = 1L;
private static final String[] ATTRIBUTES = {
		"id","name"
	};

	public PropertyValue(XMLElement parent) {
		this(parent, "value");
	}
	
	/**
	 * Both constructors end here, so every instance gets the two attributes whatever its element
	 * name.
	 */
	public PropertyValue(XMLElement parent, String name) {
		super(parent, name);
		fillStructure();
	}
	
	protected void fillStructure() {
		for (String attributeName : ATTRIBUTES){
			addAttribute(new XMLAttribute(this, attributeName));
		}
	}
}
