package com.veltenor.bpmn.model.elements.events;

/**
 * Error end event created from the palette: a EndEvent with a errorEventDefinition.
 * Files read back give a EndEvent holding that definition.
 */
public class ErrorEndEvent extends EndEvent {
	private static final long serialVersionUID = 1L;

	public ErrorEndEvent(String name) {
		// The definitions list exists once super(name) returns.
		super(name);
		setEventDefinition("errorEventDefinition");
	}
}
