/*
 * Message event definition element: 'messageRef' is kept as an id attribute, read and written as
 * an Id, while 'operationRef' stays a plain attribute.
 */
package com.veltenor.bpmn.model.elements.events;

import com.mxgraph.model.Id;
import com.veltenor.bpmn.model.elements.XMLAttribute;
import com.veltenor.bpmn.model.elements.XMLElement;
import com.veltenor.bpmn.model.elements.XMLIdAttribute;

public class MessageEventDefinition extends EventDefinition {
	private static final long serialVersionUID = 1L;

	public MessageEventDefinition(XMLElement parent) {
		super(parent, "messageEventDefinition");
	}

	@Override
	protected void fillStructure() {
		super.fillStructure();
		add(new XMLIdAttribute(this, "messageRef"));
		add(new XMLAttribute(this, "operationRef"));
	}

	/**
	 * Returns the id of the referred message (empty if none).
	 */
	public Id getMessageRef() {
		// Depends on fillStructure having added 'messageRef' as an XMLIdAttribute under exactly
		// this name.
		return getIdAttribute("messageRef").getId();
	}

	public void setMessageRef(Id ref) {
		setIdAttribute("messageRef", ref);
	}
}
