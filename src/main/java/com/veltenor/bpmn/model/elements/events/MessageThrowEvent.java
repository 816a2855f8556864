package com.veltenor.bpmn.model.elements.events;

/**
 * Intermediate message throwing event created from the palette: a IntermediateThrowEvent with a messageEventDefinition.
 * Files read back give a IntermediateThrowEvent holding that definition.
 */
public class MessageThrowEvent extends IntermediateThrowEvent {
	private static final long serialVersionUID = 1L;

	public MessageThrowEvent(String name) {
		super(name);
		// This is the element name MessageEventDefinition passes to its constructor, so both must
		// stay equal.
		setEventDefinition("messageEventDefinition");
	}
}
