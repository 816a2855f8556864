/*
 * Receive task element: a task with "implementation", "instantiate" and "operationRef" attributes
 * and a "messageRef" kept as an id attribute. It is built either without a parent and with a name,
 * or under a FlowElements parent.
 */
package com.veltenor.bpmn.model.elements.activities;

import com.veltenor.bpmn.model.elements.XMLAttribute;
import com.veltenor.bpmn.model.elements.XMLIdAttribute;
import com.veltenor.bpmn.model.elements.core.common.FlowElements;

public class ReceiveTask extends Task {
	private static final long serialVersionUID = 1L;

	public ReceiveTask(String name) {
		this((FlowElements) null);
		setName(name);
	}

	public ReceiveTask(FlowElements parent) {
		super(parent, "receiveTask");
	}

	@Override
	protected void fillStructure() {
		super.fillStructure();
		add(new XMLAttribute(this, "implementation"));
		add(new XMLAttribute(this, "instantiate"));
		add(new XMLIdAttribute(this, "messageRef"));
		add(new XMLAttribute(this, "operationRef"));
	}

	/**
	 * Whether receiving the message starts a new process instance ("instantiate", default false).
	 */
	public boolean isInstantiate() {
		// parseBoolean gives true only for "true" in any letter case; an unset, empty or other
		// value, and a null from toValue(), gives false.
		return Boolean.parseBoolean(get("instantiate").toValue());
	}
}
