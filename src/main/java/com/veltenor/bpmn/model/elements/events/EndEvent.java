/*
 * Models an end event, a throw event written as 'endEvent'. The palette's cancel and error end
 * events extend it.
 */
package com.veltenor.bpmn.model.elements.events;

import com.veltenor.bpmn.model.elements.XMLElement;

public class EndEvent extends ThrowEvent {
	private static final long serialVersionUID = 1L;

	public EndEvent(String name) {
		this((XMLElement) null);
		setName(name);
	}

	public EndEvent(XMLElement parent) {
		super(parent, "endEvent");
	}
}
