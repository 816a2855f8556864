package com.veltenor.bpmn.model.elements.core.common;

import com.veltenor.bpmn.model.elements.XMLAttribute;
import com.veltenor.bpmn.model.elements.XMLElement;
import com.veltenor.bpmn.model.elements.core.foundation.BaseElement;

/**
 * A 'message' root element of the definitions; also the value of a message cell drawn on a
 * message flow.
 */
public class Message extends BaseElement {
	/**
	 * Fixed serial version for serialized models.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Builds a detached message, as drawn by the user, and names it.
	 */
	public Message(String name) {
		// The cast picks the parent constructor; a bare null would match both one-argument
		// constructors and not compile.
		this((XMLElement) null);
		setName(name);
	}

	public Message(XMLElement parent) {
		super(parent, "message");
	}

	@Override
	protected void fillStructure() {
		super.fillStructure();
		// BaseElement adds no "name", so without this getName would return null.
		add(new XMLAttribute(this, "name"));
		add(new XMLAttribute(this, "itemRef"));
	}
}
