/*
 * Builds an activiti-prefixed in or out element named after its Type, with four source and target
 * attributes.
 */
package com.veltenor.bpmn.model.elements.activities;

import com.veltenor.bpmn.model.elements.XMLAttribute;
import com.veltenor.bpmn.model.elements.XMLElement;
import com.veltenor.bpmn.model.elements.XMLExtensionElement;

public class CallActivityParameter extends XMLExtensionElement {
	public static final String[] ATTRIBUTES = {
		"source","sourceExpression","target","targetExpression"
	};
	
	public enum Type {
		in,
		out
	}
	
	public CallActivityParameter(XMLElement parent, Type type){
		super(parent, type.name());
		
		fillStructure();
		setPrefix("activiti");
	}
	
	protected void fillStructure(){
		for (String attributeName : ATTRIBUTES){
			addAttribute(new XMLAttribute(this, attributeName));
		}
	}
	
	/**
	 * Parses the element name back; Type.valueOf throws IllegalArgumentException if it is not in
	 * or out.
	 */
	public Type getType(){
		return Type.valueOf(toName());
	}
}
