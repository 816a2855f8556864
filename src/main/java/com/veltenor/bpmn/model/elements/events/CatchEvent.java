/*
 * Base of the catching events such as BoundaryEvent. It adds a parallelMultiple attribute next to
 * the event definitions that Event holds.
 */
package com.veltenor.bpmn.model.elements.events;

import com.veltenor.bpmn.model.elements.XMLAttribute;
import com.veltenor.bpmn.model.elements.XMLElement;

public abstract class CatchEvent extends Event {
	private static final long serialVersionUID = 1L;

	public CatchEvent(XMLElement parent, String name) {
		super(parent, name);
	}

	@Override
	protected void fillStructure() {
		super.fillStructure();
		add(new XMLAttribute(this, "parallelMultiple"));
	}
}
