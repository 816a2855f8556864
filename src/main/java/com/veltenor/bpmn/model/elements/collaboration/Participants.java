/*
 * Collection of the participants of a collaboration: generateNewElement creates a Participant
 * whose parent is this collection, and getElementName gives "participant" as the tag of each
 * stored entry.
 */
package com.veltenor.bpmn.model.elements.collaboration;

import com.veltenor.bpmn.model.elements.XMLCollection;
import com.veltenor.bpmn.model.elements.XMLElement;

/**
 * Container of the 'participant' elements of a collaboration.
 */
public class Participants extends XMLCollection<Participant> {
	private static final long serialVersionUID = 1L;

	public Participants(XMLElement parent) {
		super(parent, "participants");
	}

	@Override
	public Participant generateNewElement() {
		return new Participant(this);
	}

	@Override
	public String getElementName() {
		return "participant";
	}
}
