/*
 * Intermediate catch event element, written under the element name 'intermediateCatchEvent'.
 */
package com.veltenor.bpmn.model.elements.events;

import com.veltenor.bpmn.model.elements.XMLElement;

public class IntermediateCatchEvent extends CatchEvent {
	private static final long serialVersionUID = 1L;

	public IntermediateCatchEvent(String name) {
		// The cast selects the parent constructor, because a bare null would match both
		// constructors.
		this((XMLElement) null);
		setName(name);
	}

	public IntermediateCatchEvent(XMLElement parent) {
		super(parent, "intermediateCatchEvent");
	}
}
