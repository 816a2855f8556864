package com.veltenor.bpmn.model.elements.core.common;

import com.veltenor.bpmn.model.elements.XMLElement;

/**
 * Base of the elements that sequence flows connect: activities, events and gateways.
 */
public abstract class FlowNode extends FlowElement {
	/**
	 * Subclasses pass their BPMN element name, such as "endEvent", not a label.
	 */
	private static final long serialVersionUID = 1L;

	public FlowNode(XMLElement parent, String name) {
		super(parent, name);
	}
}
