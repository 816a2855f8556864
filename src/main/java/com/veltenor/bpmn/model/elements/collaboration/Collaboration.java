package com.veltenor.bpmn.model.elements.collaboration;

import com.veltenor.bpmn.model.elements.XMLAttribute;
import com.veltenor.bpmn.model.elements.XMLElement;
import com.veltenor.bpmn.model.elements.core.foundation.BaseElement;

/**
 * The 'collaboration' root element: the participants (pools) and the message flows between them.
 */
public class Collaboration extends BaseElement {
	private static final long serialVersionUID = 1L;

	public Collaboration(XMLElement parent) {
		super(parent, "collaboration");
	}

	@Override
	protected void fillStructure() {
		super.fillStructure();
		add(new XMLAttribute(this, "name"));
		// Both are XMLCollections, so their entries need no unique key.
		add(new Participants(this));
		add(new MessageFlows(this));
	}
}
