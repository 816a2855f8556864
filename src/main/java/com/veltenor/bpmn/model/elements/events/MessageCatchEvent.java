package com.veltenor.bpmn.model.elements.events;

/**
 * Intermediate message catching event created from the palette: a IntermediateCatchEvent with a messageEventDefinition.
 * Files read back give a IntermediateCatchEvent holding that definition.
 */
public class MessageCatchEvent extends IntermediateCatchEvent {
	private static final long serialVersionUID = 1L;

	public MessageCatchEvent(String name) {
		super(name);
		// This is the element name MessageEventDefinition passes to its constructor, so both must
		// stay equal.
		setEventDefinition("messageEventDefinition");
	}
}
