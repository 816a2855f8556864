package com.veltenor.bpmn.model.elements.events;

/**
 * Message start event created from the palette: a StartEvent with a messageEventDefinition.
 * Files read back give a StartEvent holding that definition.
 */
public class MessageStartEvent extends StartEvent {
	private static final long serialVersionUID = 1L;

	public MessageStartEvent(String name) {
		super(name);
		// This is the element name MessageEventDefinition passes to its constructor, so both must
		// match.
		setEventDefinition("messageEventDefinition");
	}
}
