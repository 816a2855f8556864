package com.veltenor.bpmn.model.elements.events;

import com.veltenor.bpmn.model.elements.XMLElement;
import com.veltenor.bpmn.model.elements.XMLFactory;

/**
 * Holds the event definitions of an event; each entry is written under its own element name.
 */
public class EventDefinitions extends XMLFactory<EventDefinition> {
	private static final long serialVersionUID = 1L;

	public EventDefinitions(XMLElement parent) {
		super(parent, "eventDefinitions");
	}

	/**
	 * Creates an event definition of the current type (see setType).
	 * 
	 * @throws IllegalArgumentException
	 *             if the type is not a supported event definition element
	 */
	@Override
	public EventDefinition generateNewElement() {
		// type must be set before this call. Each case label is the element name the created class
		// passes to its constructor. Any other type throws instead of producing a generic
		// definition.
		switch (type) {
		case "messageEventDefinition":
			return new MessageEventDefinition(this);
		case "errorEventDefinition":
			return new ErrorEventDefinition(this);
		case "linkEventDefinition":
			return new LinkEventDefinition(this);
		case "cancelEventDefinition":
			return new CancelEventDefinition(this);
		case "compensateEventDefinition":
			return new CompensateEventDefinition(this);
		default:
			throw new IllegalArgumentException("Unsupported event definition: " + type);
		}
	}
}
