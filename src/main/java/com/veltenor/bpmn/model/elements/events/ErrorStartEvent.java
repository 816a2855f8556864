package com.veltenor.bpmn.model.elements.events;

/**
 * Error start event (of an event sub-process) created from the palette: a StartEvent with a errorEventDefinition.
 * Files read back give a StartEvent holding that definition.
 */
public class ErrorStartEvent extends StartEvent {
	private static final long serialVersionUID = 1L;

	public ErrorStartEvent(String name) {
		// Set after super(name) has built the definitions list.
		super(name);
		setEventDefinition("errorEventDefinition");
	}
}
