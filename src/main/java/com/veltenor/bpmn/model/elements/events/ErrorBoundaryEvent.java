package com.veltenor.bpmn.model.elements.events;

/**
 * Error boundary event created from the palette: a BoundaryEvent with a errorEventDefinition.
 * Files read back give a BoundaryEvent holding that definition.
 */
public class ErrorBoundaryEvent extends BoundaryEvent {
	private static final long serialVersionUID = 1L;

	public ErrorBoundaryEvent(String name) {
		// Set after super(name) has built the definitions list.
		super(name);
		setEventDefinition("errorEventDefinition");
	}
}
