package com.veltenor.bpmn.model.elements.collaboration;

import com.veltenor.bpmn.model.elements.XMLAttribute;
import com.veltenor.bpmn.model.elements.XMLElement;
import com.veltenor.bpmn.model.elements.XMLIdAttribute;
import com.veltenor.bpmn.model.elements.core.foundation.BaseElement;

/**
 * A 'participant' of the collaboration, drawn as a pool; "processRef" names its process.
 */
public class Participant extends BaseElement {
	private static final long serialVersionUID = 1L;

	public Participant(String name) {
		this((XMLElement) null);
		setName(name);
	}

	public Participant(XMLElement parent) {
		super(parent, "participant");
	}

	@Override
	protected void fillStructure() {
		super.fillStructure();
		add(new XMLAttribute(this, "name"));
		add(new XMLIdAttribute(this, "processRef"));
		add(new ParticipantMultiplicity(this));
	}

	/**
	 * Returns the maximum number of instances of this participant: the "maximum" of its
	 * participantMultiplicity, 1 if that is not set.
	 */
	public int getMultiplicity() {
		// The cast relies on the child added as "participantMultiplicity" in fillStructure.
		String max = ((ParticipantMultiplicity) get("participantMultiplicity")).get("maximum").toValue();
		// Null, empty or blank gives 1. Surrounding spaces are trimmed, so " 3 " gives 3.
		// Non-numeric text throws NumberFormatException.
		return (max == null || max.trim().isEmpty()) ? 1 : Integer.parseInt(max.trim());
	}
}
