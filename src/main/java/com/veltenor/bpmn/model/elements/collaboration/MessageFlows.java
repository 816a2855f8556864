/*
 * Collection of the message flows of a collaboration: generateNewElement creates a MessageFlow
 * whose parent is this collection, and each stored entry is tagged "messageFlow".
 */
package com.veltenor.bpmn.model.elements.collaboration;

import com.veltenor.bpmn.model.elements.XMLCollection;
import com.veltenor.bpmn.model.elements.XMLElement;

/**
 * Container of the 'messageFlow' elements of a collaboration.
 */
public class MessageFlows extends XMLCollection<MessageFlow> {
	private static final long serialVersionUID = 1L;

	public MessageFlows(XMLElement parent) {
		super(parent, "messageFlows");
	}

	@Override
	public MessageFlow generateNewElement() {
		return new MessageFlow(this);
	}

	@Override
	public String getElementName() {
		return "messageFlow";
	}
}
