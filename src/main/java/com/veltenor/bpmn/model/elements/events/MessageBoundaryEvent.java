package com.veltenor.bpmn.model.elements.events;

/**
 * Message boundary event created from the palette: a BoundaryEvent with a messageEventDefinition.
 * Files read back give a BoundaryEvent holding that definition.
 */
public class MessageBoundaryEvent extends BoundaryEvent {
	private static final long serialVersionUID = 1L;

	public MessageBoundaryEvent(String name) {
		super(name);
		// This is the element name MessageEventDefinition passes to its constructor, so both must
		// match.
		setEventDefinition("messageEventDefinition");
	}
}
