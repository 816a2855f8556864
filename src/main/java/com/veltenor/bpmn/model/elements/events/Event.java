package com.veltenor.bpmn.model.elements.events;

import com.veltenor.bpmn.model.elements.XMLElement;
import com.veltenor.bpmn.model.elements.core.common.FlowNode;

/**
 * Base of the events. The event definitions (message, error, ...) are kept in
 * getEventDefinitions(); an event without a definition is a "none" event.
 */
public abstract class Event extends FlowNode {
	private static final long serialVersionUID = 1L;

	public Event(XMLElement parent, String name) {
		super(parent, name);
	}

	@Override
	protected void fillStructure() {
		super.fillStructure();
		add(new EventDefinitions(this));
	}

	public EventDefinitions getEventDefinitions() {
		return (EventDefinitions) get("eventDefinitions");
	}

	/**
	 * Returns the (first) event definition of this event, or null for a none event.
	 */
	public EventDefinition getEventDefinition() {
		// Files may hold several definitions; only the first is returned here.
		return getEventDefinitions().getFirst();
	}

	/**
	 * Replaces the event definitions of this event with a new one of the given element name
	 * (e.g. "messageEventDefinition"); null leaves the event without a definition.
	 */
	public void setEventDefinition(String elementName) {
		EventDefinitions definitions = getEventDefinitions();
		// Clearing first keeps at most one definition, even if the event held several.
		definitions.clear();
		if (elementName != null) {
			// The type is set before generating so the new definition is built for elementName.
			definitions.setType(elementName);
			definitions.add(definitions.generateNewElement());
		}
	}
}
