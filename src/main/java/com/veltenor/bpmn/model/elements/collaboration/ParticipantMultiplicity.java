/*
 * Multiplicity element of a participant, with "minimum" and "maximum" attributes.
 * Participant.getMultiplicity reads only "maximum" from it and treats an unset or blank value as
 * 1.
 */
package com.veltenor.bpmn.model.elements.collaboration;

import com.veltenor.bpmn.model.elements.XMLAttribute;
import com.veltenor.bpmn.model.elements.XMLElement;
import com.veltenor.bpmn.model.elements.core.foundation.BaseElement;

/**
 * The 'participantMultiplicity' of a participant: "minimum" (default 0) and "maximum" (default 1)
 * number of instances.
 */
public class ParticipantMultiplicity extends BaseElement {
	private static final long serialVersionUID = 1L;

	public ParticipantMultiplicity(XMLElement parent) {
		super(parent, "participantMultiplicity");
	}

	@Override
	protected void fillStructure() {
		super.fillStructure();
		add(new XMLAttribute(this, "minimum"));
		add(new XMLAttribute(this, "maximum"));
	}
}
