/*
 * Models the BPMN 'userTask' element as a Task with six attributes under the 'activiti' prefix and
 * an unprefixed 'implementation' attribute. fillStructure adds them after the inherited structure,
 * and the getters fetch them back by name.
 */
package com.veltenor.bpmn.model.elements.humaninteraction;

import com.veltenor.bpmn.model.elements.XMLAttribute;
import com.veltenor.bpmn.model.elements.activities.Task;
import com.veltenor.bpmn.model.elements.core.common.FlowElements;

public class UserTask extends Task {

	private static final long serialVersionUID 					= 1L;
	private static final String[] ATTRIBUTES 					= {"assignee", "candidateUsers", "candidateGroups", "dueDate", "formKey", "priority"};

	public UserTask(String name) {
		// The cast picks the FlowElements constructor, since a bare null would be ambiguous with
		// this one; the name is set afterwards.
		this((FlowElements) null);
		setName(name);
	}
	
	public UserTask(FlowElements parent) {
		super(parent, "userTask");
	}

	@Override
	protected void fillStructure() {

		super.fillStructure();

		for(String attributeName : ATTRIBUTES) {
			XMLAttribute attr = new XMLAttribute(this, attributeName);
			// Only the names in ATTRIBUTES get the prefix.
			attr.setPrefix("activiti");
			add(attr);
		}
		
		add(new XMLAttribute(this, "implementation"));
	}
	
	/**
	 * Each getter looks the attribute up by the name used in ATTRIBUTES, so both must be kept in
	 * step.
	 */
	public XMLAttribute getAssigee() {
		return (XMLAttribute) get("assignee");
	}
	
	public XMLAttribute getCandidateUsers() {
		return (XMLAttribute) get("candidateUsers");
	}
	
	public XMLAttribute getCandidateGroups() {
		return (XMLAttribute) get("candidateGroups");
	}
	
	public XMLAttribute getDueDate() {
		return (XMLAttribute) get("dueDate");
	}
	
	public XMLAttribute getFormKey() {
		return (XMLAttribute) get("formKey");
	}
	
	public XMLAttribute getPriority() {
		return (XMLAttribute) get("priority");
	}
}
