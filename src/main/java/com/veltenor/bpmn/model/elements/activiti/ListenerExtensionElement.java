/*
 * Builds an execution or task listener element named after its Type, under the activiti prefix,
 * with four attributes of which the last three are reset to null.
 */
package com.veltenor.bpmn.model.elements.activiti;

import com.veltenor.bpmn.model.elements.XMLAttribute;
import com.veltenor.bpmn.model.elements.XMLElement;
import com.veltenor.bpmn.model.elements.XMLExtensionElement;

public class ListenerExtensionElement extends XMLExtensionElement {
	/**
	 * Order matters here: fillStructure nulls every entry from index 1 on, so event must stay
	 * first.
	 */
	private static final String[] ATTRIBUTES = {
		"event","class","expression","delegateExpression"
	};
	private final Type type;
	
	public enum Type {
		executionListener,
		taskListener
	}
	
	public ListenerExtensionElement(XMLElement parent, Type type) {
		// The enum constant name becomes the element name, for example taskListener.
		super(parent, type.name());
		this.type = type;
		
		fillStructure();
		
		setPrefix("activiti");
	}
	
	protected void fillStructure() {
		for (String attributeName : ATTRIBUTES){
			addAttribute(new XMLAttribute(this, attributeName));
		}	
		// class, expression and delegateExpression start unset (null): the rows show the one that is set
		for (int i = 1; i < ATTRIBUTES.length; i++) getAttribute(ATTRIBUTES[i]).setValue(null);
	}

	public Type getType() {
		return type;
	}
}
