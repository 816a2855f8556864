/*
 * Builds a formProperty extension element carrying the ten listed attributes under the activiti
 * prefix.
 */
package com.veltenor.bpmn.model.elements.activiti;

import com.veltenor.bpmn.model.elements.XMLAttribute;
import com.veltenor.bpmn.model.elements.XMLElement;
import com.veltenor.bpmn.model.elements.XMLExtensionElement;

public class FormPropertyExtensionElement extends XMLExtensionElement{
	private static final long serialVersionUID = 1L;
	private static final String[] ATTRIBUTES = {
		"id","name","type","expression","variable","default","datePattern","readable","writable","required"
	};
	
	public FormPropertyExtensionElement(XMLElement parent) {
		super(parent, "formProperty");
		
		fillStructure();
		
		setPrefix("activiti");
	}
	
	/**
	 * Unlike the one-argument constructor, this one adds no attributes and sets no prefix, leaving
	 * the element bare under the given name.
	 */
	public FormPropertyExtensionElement(XMLElement parent, String name) {
		super(parent, name);
	}

	protected void fillStructure() {
		for (String attributeName : ATTRIBUTES){
			addAttribute(new XMLAttribute(this, attributeName));
		}
	}
}
