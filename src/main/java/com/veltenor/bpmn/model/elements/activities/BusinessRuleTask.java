/*
 * Models a business rule task: the Task structure plus an unprefixed implementation attribute and
 * four activiti-prefixed rule attributes.
 */
package com.veltenor.bpmn.model.elements.activities;

import com.veltenor.bpmn.model.elements.XMLAttribute;
import com.veltenor.bpmn.model.elements.core.common.FlowElements;

public class BusinessRuleTask extends Task {
	private static final long serialVersionUID = 1L;
	private static final String[] ATTRIBUTES = {
		"ruleVariablesInput", "resultVariable", "rules", "exclude"
	};
	
	/**
	 * Creates a task with no parent FlowElements; the cast picks the FlowElements constructor over
	 * this one.
	 */
	public BusinessRuleTask(String name){
		this((FlowElements) null);
		setName(name);
	}

	public BusinessRuleTask(FlowElements parent) {
		super(parent, "businessRuleTask");
	}
	
	@Override
	protected void fillStructure(){
		
		XMLAttribute attrImplementation = new XMLAttribute(this, "implementation");
		
		super.fillStructure();
		// Added after super.fillStructure, so the inherited attributes come first, then
		// implementation, then the activiti ones.
		add(attrImplementation);
		
		for (String attributeName : ATTRIBUTES){
			XMLAttribute attr = new XMLAttribute(this, attributeName);
			attr.setPrefix("activiti");
			add(attr);
		}
	}
}
