/*
 * Manual task element written as 'manualTask', whose parent is a FlowElements container rather
 * than any XMLElement.
 */
package com.veltenor.bpmn.model.elements.humaninteraction;

import com.veltenor.bpmn.model.elements.activities.Task;
import com.veltenor.bpmn.model.elements.core.common.FlowElements;

public class ManualTask extends Task {
	private static final long serialVersionUID = 1L;

	public ManualTask(String name) {
		// The cast selects the FlowElements constructor.
		this((FlowElements) null);
		setName(name);
	}

	public ManualTask(FlowElements parent) {
		super(parent, "manualTask");
	}
}
