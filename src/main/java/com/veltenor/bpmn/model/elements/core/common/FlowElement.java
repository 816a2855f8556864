package com.veltenor.bpmn.model.elements.core.common;

import com.veltenor.bpmn.model.elements.XMLAttribute;
import com.veltenor.bpmn.model.elements.XMLElement;
import com.veltenor.bpmn.model.elements.core.foundation.BaseElement;

/**
 * Base of the elements that make up a process: flow nodes, sequence flows and data elements.
 */
public abstract class FlowElement extends BaseElement {
	private static final long serialVersionUID = 1L;

	public FlowElement(XMLElement parent, String name) {
		super(parent, name);
	}

	@Override
	protected void fillStructure() {
		super.fillStructure();
		// Every flow element gets "name" here, so subclasses need not declare it.
		add(new XMLAttribute(this, "name"));
	}
}
