package com.veltenor.bpmn.model.elements.events;

/**
 * Intermediate compensation throwing event created from the palette: a IntermediateThrowEvent with a compensateEventDefinition.
 * Files read back give a IntermediateThrowEvent holding that definition.
 */
public class CompensationThrowEvent extends IntermediateThrowEvent {
	private static final long serialVersionUID = 1L;

	public CompensationThrowEvent(String name) {
		// The definition is set after super(name) has built the event structure.
		super(name);
		setEventDefinition("compensateEventDefinition");
	}
}
