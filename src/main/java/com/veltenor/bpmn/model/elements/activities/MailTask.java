/*
 * Models a mail task as a service task whose type attribute is mail, storing mail settings as
 * named field children of the extension elements. setField finds a field by its name attribute and
 * then creates, rewrites or removes it, while getField reads the string child of the first match.
 * Both need a non-null name, since the lookup calls name.equals.
 */
package com.veltenor.bpmn.model.elements.activities;

import com.veltenor.bpmn.model.elements.XMLAttribute;
import com.veltenor.bpmn.model.elements.XMLElement;
import com.veltenor.bpmn.model.elements.XMLExtensionElement;
import com.veltenor.bpmn.model.elements.activiti.FieldValue;
import com.veltenor.bpmn.model.elements.core.common.FlowElements;

public class MailTask extends ServiceTask {
	public static String[] ATTRIBUTES = {
		"to", 
		"from",
		"subject",
		"cc", 
		"bcc", 
		"charset",
		"html", 
		"text"
	};
	
	public MailTask(String name){
		this((FlowElements) null);
		setName(name);
	}
	
	public MailTask(FlowElements parent){
		super(parent);
		setType(Type.mail);
	}
	
	public void setField(String name, String value) {
		XMLExtensionElement extensionElements = getExtensionElements();
		XMLExtensionElement fieldElement = null;
		
		// Only the first field whose name attribute matches is touched; later duplicates are left
		// as they are.
		for (XMLExtensionElement field : extensionElements.getChildElements("field")) {
			XMLElement nameAttribute = field.getAttribute("name");
			
			if (nameAttribute != null && name.equals(nameAttribute.toValue())) {
				fieldElement = field;
				break;
			}
		}
		
		// Null and empty values both mean delete: a field set to the empty string is removed
		// rather than stored empty.
		if (value != null && !value.isEmpty()) {
			XMLExtensionElement stringElement;
			
			// A new field gets a string child with a #text node, mirroring what
			// FieldValue.setValue builds, but with the activiti prefix on both.
			if (fieldElement == null) {
				fieldElement = new XMLExtensionElement(extensionElements, "field");
				fieldElement.setPrefix("activiti");
				fieldElement.addAttribute(new XMLAttribute(fieldElement, "name", name));
				
				stringElement = new XMLExtensionElement(fieldElement, "string");
				stringElement.setPrefix("activiti");
				stringElement.addChildElement(new XMLExtensionElement(stringElement, "#text"));
				fieldElement.addChildElement(stringElement);
				
				extensionElements.addChildElement(fieldElement);
			} else if (fieldElement instanceof FieldValue) {
				// A field read from the file, perhaps holding an expression: the value becomes its
				// string, in place of the expression.
				((FieldValue) fieldElement).setValue(FieldValue.Type.string, value);
				return;
			} else {
				stringElement = fieldElement.getChildElement("string");
			}

			stringElement.setValue(value);
			
			return;
		} else { //delete here
			if (fieldElement != null) {
				extensionElements.removeChildElement(fieldElement);
			}
		}
	}
	
	public String getField(String name) {
		XMLExtensionElement extensionElements = getExtensionElements();
		XMLExtensionElement field;
		XMLExtensionElement stringElement;
		XMLElement nameAttribute;
		
		for (XMLExtensionElement fieldElement : extensionElements.getChildElements("field")) {
			field = fieldElement;
			nameAttribute = field.getAttribute("name");
			
			if (nameAttribute == null || !name.equals(nameAttribute.toValue())) {
				continue;
			}
			
			// A field holding an expression instead of a string reads as null here.
			stringElement = field.getChildElement("string");
			
			if (stringElement == null) {
				return null;
			}
			return (stringElement != null) ? stringElement.toValue() : null;
		}
		
		return null;
	}
}
