package com.veltenor.bpmn.model.elements.events;

import com.veltenor.bpmn.model.elements.XMLElement;

/**
 * Cancel event definition (transaction cancel); it has no content of its own.
 */
public class CancelEventDefinition extends EventDefinition {
	private static final long serialVersionUID = 1L;

	/**
	 * Adds nothing to fillStructure; the element name alone marks the cancel.
	 */
	public CancelEventDefinition(XMLElement parent) {
		super(parent, "cancelEventDefinition");
	}
}
