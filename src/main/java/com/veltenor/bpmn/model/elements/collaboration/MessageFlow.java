package com.veltenor.bpmn.model.elements.collaboration;

import com.veltenor.bpmn.model.elements.XMLAttribute;
import com.veltenor.bpmn.model.elements.XMLElement;
import com.veltenor.bpmn.model.elements.XMLIdAttribute;
import com.veltenor.bpmn.model.elements.core.foundation.BaseElement;

/**
 * A 'messageFlow' of the collaboration between two pools or their elements.
 */
public class MessageFlow extends BaseElement {
	private static final long serialVersionUID = 1L;

	/**
	 * Builds a detached message flow (as drawn by the user) and sets its name.
	 */
	public MessageFlow(String name) {
		// Detached message flow: the parent is null until it is added to MessageFlows.
		this((XMLElement) null);
		setName(name);
	}

	public MessageFlow(XMLElement parent) {
		super(parent, "messageFlow");
	}

	@Override
	protected void fillStructure() {
		super.fillStructure();
		add(new XMLAttribute(this, "name"));
		// Source, target and message are id references; only "name" is a plain value.
		add(new XMLIdAttribute(this, "sourceRef"));
		add(new XMLIdAttribute(this, "targetRef"));
		add(new XMLIdAttribute(this, "messageRef"));
	}
}
