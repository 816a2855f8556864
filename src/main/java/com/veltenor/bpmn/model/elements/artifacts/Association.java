package com.veltenor.bpmn.model.elements.artifacts;

import com.veltenor.bpmn.model.elements.XMLAttribute;
import com.veltenor.bpmn.model.elements.XMLElement;
import com.veltenor.bpmn.model.elements.XMLIdAttribute;

public class Association extends Artifact {
	private static final long serialVersionUID = 1L;

	/**
	 * Builds a detached association (as drawn by the user). An association has no name, so the
	 * label given is not kept.
	 */
	public Association(String name) {
		// The name is dropped, and the association has no parent until it is added.
		this((XMLElement) null);
	}

	public Association(XMLElement parent) {
		super(parent, "association");
	}

	@Override
	protected void fillStructure() {
		super.fillStructure();
		// Source and target are id references to the connected elements.
		add(new XMLIdAttribute(this, "sourceRef"));
		add(new XMLIdAttribute(this, "targetRef"));
		add(new XMLAttribute(this, "associationDirection"));
	}
}
