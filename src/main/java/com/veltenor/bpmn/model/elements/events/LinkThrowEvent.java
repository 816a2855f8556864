package com.veltenor.bpmn.model.elements.events;

/**
 * Intermediate link throwing event created from the palette: a IntermediateThrowEvent with a linkEventDefinition.
 * Files read back give a IntermediateThrowEvent holding that definition.
 */
public class LinkThrowEvent extends IntermediateThrowEvent {
	private static final long serialVersionUID = 1L;

	public LinkThrowEvent(String name) {
		super(name);
		setEventDefinition("linkEventDefinition");
	}
}
