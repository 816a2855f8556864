/*
 * Intermediate throw event element, written under the element name 'intermediateThrowEvent'.
 */
package com.veltenor.bpmn.model.elements.events;

import com.veltenor.bpmn.model.elements.XMLElement;

public class IntermediateThrowEvent extends ThrowEvent {
	private static final long serialVersionUID = 1L;

	public IntermediateThrowEvent(String name) {
		// The cast selects the parent constructor, because a bare null would match both
		// constructors.
		this((XMLElement) null);
		setName(name);
	}

	public IntermediateThrowEvent(XMLElement parent) {
		super(parent, "intermediateThrowEvent");
	}
}
