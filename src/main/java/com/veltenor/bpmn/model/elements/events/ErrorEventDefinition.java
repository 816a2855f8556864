/*
 * Models an error event definition that refers to a BPMNError root element by id through errorRef.
 * Definitions.getError turns that id into the error.
 */
package com.veltenor.bpmn.model.elements.events;

import com.mxgraph.model.Id;
import com.veltenor.bpmn.model.elements.XMLElement;
import com.veltenor.bpmn.model.elements.XMLIdAttribute;

public class ErrorEventDefinition extends EventDefinition {
	private static final long serialVersionUID = 1L;

	public ErrorEventDefinition(XMLElement parent) {
		super(parent, "errorEventDefinition");
	}

	@Override
	protected void fillStructure() {
		super.fillStructure();
		add(new XMLIdAttribute(this, "errorRef"));
	}

	/**
	 * Returns the id of the referred error (empty if none).
	 */
	public Id getErrorRef() {
		// Reads the Id held by the errorRef id attribute; setErrorRef stores a given Id there.
		return getIdAttribute("errorRef").getId();
	}

	public void setErrorRef(Id ref) {
		setIdAttribute("errorRef", ref);
	}
}
