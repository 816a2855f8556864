/*
 * Base of the definitions kept in an event's EventDefinitions. Event.setEventDefinition creates
 * one from its element name.
 */
package com.veltenor.bpmn.model.elements.events;

import com.veltenor.bpmn.model.elements.XMLElement;
import com.veltenor.bpmn.model.elements.core.foundation.BaseElement;

/**
 * Base of the event definitions.
 */
public abstract class EventDefinition extends BaseElement {
	private static final long serialVersionUID = 1L;

	public EventDefinition(XMLElement parent, String name) {
		super(parent, name);
	}
}
