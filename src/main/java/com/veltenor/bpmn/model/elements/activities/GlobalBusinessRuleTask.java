/*
 * Models a global business rule task: the GlobalTask structure followed by an unprefixed
 * implementation attribute, without the activiti rule attributes that BusinessRuleTask adds.
 */
package com.veltenor.bpmn.model.elements.activities;

import com.veltenor.bpmn.model.elements.XMLAttribute;
import com.veltenor.bpmn.model.elements.XMLElement;
import com.veltenor.bpmn.model.elements.process.GlobalTask;

public class GlobalBusinessRuleTask extends GlobalTask {
	private static final long serialVersionUID = 1L;

	public GlobalBusinessRuleTask(XMLElement parent) {
		super(parent, "globalBusinessRuleTask");
	}
	
	@Override
	protected void fillStructure(){
		XMLAttribute attrImplementation = new XMLAttribute(this, "implementation");
		super.fillStructure();
		add(attrImplementation);
	}
}
