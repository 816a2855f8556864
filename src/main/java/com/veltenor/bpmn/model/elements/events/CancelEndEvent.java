package com.veltenor.bpmn.model.elements.events;

/**
 * Cancel end event created from the palette: a EndEvent with a cancelEventDefinition.
 * Files read back give a EndEvent holding that definition.
 */
public class CancelEndEvent extends EndEvent {
	private static final long serialVersionUID = 1L;

	public CancelEndEvent(String name) {
		// The definitions list exists once super(name) returns.
		super(name);
		setEventDefinition("cancelEventDefinition");
	}
}
