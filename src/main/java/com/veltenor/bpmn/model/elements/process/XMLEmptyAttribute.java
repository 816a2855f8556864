package com.veltenor.bpmn.model.elements.process;

import com.veltenor.bpmn.model.elements.XMLAttribute;
import com.veltenor.bpmn.model.elements.XMLElement;

/**
 * Attribute that never holds a value: the given value is ignored
 * by the constructor and by setValue().
 */
public class XMLEmptyAttribute extends XMLAttribute {

	private static final long serialVersionUID = 6738966855894312006L;

	public XMLEmptyAttribute(XMLElement parent, String name) {
		super(parent, name);
	}
	
	/**
	 * The value argument is dropped and the parent constructor receives null, so the attribute
	 * starts without a value.
	 */
	public XMLEmptyAttribute(XMLElement parent, String name, String value) {
		super(parent, name, null);
	}
	
	@Override
	public void setValue(String value) {
		//do nothing
	}
	
}
