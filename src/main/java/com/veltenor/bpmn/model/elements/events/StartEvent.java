/*
 * Start event element written as 'startEvent', adding an 'isInterrupting' attribute to what
 * CatchEvent registers.
 */
package com.veltenor.bpmn.model.elements.events;

import com.veltenor.bpmn.model.elements.XMLAttribute;
import com.veltenor.bpmn.model.elements.XMLElement;

public class StartEvent extends CatchEvent {
	private static final long serialVersionUID = 1L;

	public StartEvent(String name) {
		// The cast selects the parent constructor, because a bare null would be ambiguous.
		this((XMLElement) null);
		setName(name);
	}

	public StartEvent(XMLElement parent) {
		super(parent, "startEvent");
	}

	@Override
	protected void fillStructure() {
		super.fillStructure();
		add(new XMLAttribute(this, "isInterrupting"));
	}
}
