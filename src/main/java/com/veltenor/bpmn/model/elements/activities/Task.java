package com.veltenor.bpmn.model.elements.activities;

import com.veltenor.bpmn.model.elements.XMLElement;
import com.veltenor.bpmn.model.elements.core.common.FlowElements;

/**
 * A plain (abstract) 'task' and the base of the other task kinds.
 */
public class Task extends Activity {
	private static final long serialVersionUID = 1L;

	public Task(String name) {
		this((FlowElements) null);
		setName(name);
	}

	public Task(FlowElements parent) {
		super(parent, "task");
	}

	/**
	 * For subclasses with their own element name, e.g. "receiveTask".
	 */
	public Task(XMLElement parent, String name) {
		super(parent, name);
	}
}
