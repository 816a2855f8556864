package com.veltenor.bpmn.model.elements.events;

import com.veltenor.bpmn.model.elements.XMLAttribute;
import com.veltenor.bpmn.model.elements.XMLElement;
import com.veltenor.bpmn.model.elements.XMLIdAttribute;

/**
 * An event attached to the border of an activity ("attachedToRef").
 */
public class BoundaryEvent extends CatchEvent {
	private static final long serialVersionUID = 1L;

	/**
	 * Builds a detached boundary event, as drawn by the user, and names it.
	 */
	public BoundaryEvent(String name) {
		this((XMLElement) null);
		setName(name);
	}

	public BoundaryEvent(XMLElement parent) {
		super(parent, "boundaryEvent");
	}

	@Override
	protected void fillStructure() {
		super.fillStructure();
		// An id reference to the activity; the event carries no position of its own on it.
		add(new XMLIdAttribute(this, "attachedToRef"));
		add(new XMLAttribute(this, "cancelActivity"));
	}

	/**
	 * Whether the event interrupts the activity it is attached to ("cancelActivity", default
	 * true).
	 */
	public boolean cancelActivity() {
		String v = get("cancelActivity").toValue();
		// Missing or blank means true. After trimming, " TRUE " gives true, while "false" or "no"
		// give false.
		return v == null || v.trim().isEmpty() || Boolean.parseBoolean(v.trim());
	}
}
