/*
 * Send task element: a task with "implementation" and "operationRef" attributes and a "messageRef"
 * kept as an id attribute. It has the receive task's content except "instantiate".
 */
package com.veltenor.bpmn.model.elements.activities;

import com.veltenor.bpmn.model.elements.XMLAttribute;
import com.veltenor.bpmn.model.elements.XMLIdAttribute;
import com.veltenor.bpmn.model.elements.core.common.FlowElements;

public class SendTask extends Task {
	private static final long serialVersionUID = 1L;

	public SendTask(String name) {
		this((FlowElements) null);
		setName(name);
	}

	public SendTask(FlowElements parent) {
		super(parent, "sendTask");
	}

	@Override
	protected void fillStructure() {
		super.fillStructure();
		add(new XMLAttribute(this, "implementation"));
		add(new XMLIdAttribute(this, "messageRef"));
		add(new XMLAttribute(this, "operationRef"));
	}
}
