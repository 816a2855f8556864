package com.veltenor.bpmn.model.elements.events;

/**
 * Message end event created from the palette: a EndEvent with a messageEventDefinition.
 * Files read back give a EndEvent holding that definition.
 */
public class MessageEndEvent extends EndEvent {
	private static final long serialVersionUID = 1L;

	public MessageEndEvent(String name) {
		super(name);
		// This is the element name MessageEventDefinition passes to its constructor, so both
		// match.
		setEventDefinition("messageEventDefinition");
	}
}
