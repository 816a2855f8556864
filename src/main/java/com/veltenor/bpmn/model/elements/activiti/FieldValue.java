/*
 * Models a field element whose text sits in a child named after a Type, string or expression, each
 * child wrapping a #text node. setValue creates the chosen child and drops the other, and setType
 * goes through it, so switching kind keeps the text. getCurrentValue and getCurrentType scan in
 * enum order, so a string child is found before an expression one.
 */
package com.veltenor.bpmn.model.elements.activiti;

import com.veltenor.bpmn.model.elements.XMLAttribute;
import com.veltenor.bpmn.model.elements.XMLElement;
import com.veltenor.bpmn.model.elements.XMLExtensionElement;

public class FieldValue extends XMLExtensionElement {
	private static final long serialVersionUID = 1L;
	private static final String[] ATTRIBUTES = {
		"name"
	};
	
	public enum Type {
		string,
		expression
	}
	
	public FieldValue(XMLElement parent){
		this(parent, "field");
	}
	
	public FieldValue(XMLElement parent, String name) {
		super(parent, name);
		
		fillStructure();
		
		setValue(Type.string, "");
	}

	protected void fillStructure() {
		for (String attributeName : ATTRIBUTES){
			addAttribute(new XMLAttribute(this, attributeName));
		}
	}
	
	public void setType(Type type){
		String currentValue = getCurrentValue();
		// With neither child present the value is null, so the empty string is passed instead.
		if (currentValue == null){
			currentValue = "";
		}
		setValue(type, currentValue);
	}

	/**
	 * Writes to each existing type child; with none present it creates nothing.
	 */
	public void setCurrentValue(String value){
		XMLExtensionElement childElement;
		for (Type type : Type.values()){
			childElement = getChildElement(type.name());
			if (childElement != null) {
				childElement.setValue(value);
			}
		}
	}
	
	public String getCurrentValue(){
		XMLExtensionElement childElement;
		for (Type type : Type.values()){
			childElement = getChildElement(type.name());
			if (childElement != null) {
				return childElement.toValue();
			}
		}
		return null;
	}
	
	public String getCurrentType(){
		XMLExtensionElement childElement;
		for (Type type : Type.values()){
			childElement = getChildElement(type.name());
			if (childElement != null) {
				return childElement.toName();
			}
		}
		return null;
	}
	
	/**
	 * Example: with a string child holding abc, setValue(expression, x) adds an expression child
	 * holding x and removes the string child.
	 */
	public void setValue(Type name, String value){
		XMLExtensionElement childElement;
		for (Type type : Type.values()){
			childElement = getChildElement(type.name());
			if (type == name){
				if (childElement == null) {
					childElement = new XMLExtensionElement(this, type.name());
					childElement.addChildElement(new XMLExtensionElement(childElement, "#text"));
					addChildElement(childElement);
				}
				childElement.setValue(value);
			}
			else {
				if (childElement != null) {
					removeChildElement(childElement);
				}
			}
		}
	}
}
