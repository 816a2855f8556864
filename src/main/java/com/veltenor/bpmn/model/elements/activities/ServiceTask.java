/*
 * Models a service task with unprefixed implementation and operationRef attributes and five
 * activiti-prefixed ones, including the type attribute that getType and setType map to the Type
 * enum, where none means the attribute is unset.
 */
package com.veltenor.bpmn.model.elements.activities;

import com.veltenor.bpmn.model.elements.XMLAttribute;
import com.veltenor.bpmn.model.elements.core.common.FlowElements;

public class ServiceTask extends Task {
	private static final long serialVersionUID = 1L;

	/**
	 * The first three entries are the ones fillStructure resets to null, so reordering this array
	 * changes which start unset.
	 */
	public static final String[] ATTRIBUTES = {
		"class",
		"expression",
		"delegateExpression",
		"resultVariableName",
		"type"
	};
	
	public enum Type {
		none, //fake type
		mail
	}
	
	public ServiceTask(String name){
		this((FlowElements) null);
		setName(name);
	}
	
	public ServiceTask(FlowElements parent){
		super(parent, "serviceTask");
	}
	
	/**
	 * Null or empty reads as none; any other text goes to Type.valueOf, which throws
	 * IllegalArgumentException for a value such as webservice.
	 */
	public Type getType() {
		String type = get("type").toValue();
		return (type == null || type.isEmpty())
				? Type.none
				: Type.valueOf(type);
	}
	
	public void setType(Type type) {
		get("type").setValue((type == Type.none) ? null : type.name());
	}
	
	@Override
	protected void fillStructure(){
		XMLAttribute attrImplementation = new XMLAttribute(this, "implementation");
		XMLAttribute attrOperationRef = new XMLAttribute(this, "operationRef");
		super.fillStructure();
		add(attrImplementation);
		add(attrOperationRef);
		
		for (String attributeName : ATTRIBUTES){
			XMLAttribute attr = new XMLAttribute(this, attributeName);
			attr.setPrefix("activiti");
			add(attr);
		}
		// class, expression and delegateExpression start unset (null): the rows show the one that is set
		for (int i = 0; i < 3; i++) get(ATTRIBUTES[i]).setValue(null);
	}
}
