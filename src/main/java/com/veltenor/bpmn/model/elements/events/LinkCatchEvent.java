package com.veltenor.bpmn.model.elements.events;

/**
 * Intermediate link catching event created from the palette: a IntermediateCatchEvent with a linkEventDefinition.
 * Files read back give a IntermediateCatchEvent holding that definition.
 */
public class LinkCatchEvent extends IntermediateCatchEvent {
	private static final long serialVersionUID = 1L;

	public LinkCatchEvent(String name) {
		super(name);
		// This is the element name LinkEventDefinition passes to its constructor, so both must
		// stay equal.
		setEventDefinition("linkEventDefinition");
	}
}
