package com.veltenor.bpmn.model.elements.events;

/**
 * Cancel boundary event created from the palette: a BoundaryEvent with a cancelEventDefinition.
 * Files read back give a BoundaryEvent holding that definition.
 */
public class CancelBoundaryEvent extends BoundaryEvent {
	private static final long serialVersionUID = 1L;

	public CancelBoundaryEvent(String name) {
		// super(name) builds the event structure first, so the definitions list exists here.
		super(name);
		setEventDefinition("cancelEventDefinition");
	}
}
