package com.veltenor.bpmn.model.elements.activities;

/**
 * A sub-process created from the palette as an event sub-process (triggeredByEvent="true").
 * Files read back give a SubProcess with that attribute.
 */
public class EventSubProcess extends SubProcess {
	private static final long serialVersionUID = 1L;

	public EventSubProcess(String name) {
		// The element name stays "subProcess"; only the attribute marks it as an event
		// sub-process.
		super(name);
		set("triggeredByEvent", Boolean.TRUE.toString());
	}
}
