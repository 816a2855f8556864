/*
 * Abstract base for throwing events, which passes the parent and element name to Event unchanged.
 */
package com.veltenor.bpmn.model.elements.events;

import com.veltenor.bpmn.model.elements.XMLElement;

public abstract class ThrowEvent extends Event {
	private static final long serialVersionUID = 1L;

	public ThrowEvent(XMLElement parent, String name) {
		super(parent, name);
	}
}
