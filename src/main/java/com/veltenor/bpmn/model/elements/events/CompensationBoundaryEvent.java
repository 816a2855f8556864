package com.veltenor.bpmn.model.elements.events;

/**
 * Compensation boundary event created from the palette: a BoundaryEvent with a compensateEventDefinition.
 * Files read back give a BoundaryEvent holding that definition.
 */
public class CompensationBoundaryEvent extends BoundaryEvent {
	private static final long serialVersionUID = 1L;

	public CompensationBoundaryEvent(String name) {
		// The definition replaces any earlier one, since setEventDefinition clears the list first.
		super(name);
		setEventDefinition("compensateEventDefinition");
	}
}
