package com.veltenor.bpmn.model.elements.core.common;

import com.veltenor.bpmn.model.elements.XMLAttribute;
import com.veltenor.bpmn.model.elements.XMLElement;
import com.veltenor.bpmn.model.elements.core.foundation.BaseElement;

/**
 * An 'error' root element of the definitions, referred to by error event definitions.
 */
public class BPMNError extends BaseElement {
	private static final long serialVersionUID = 1L;

	public BPMNError(XMLElement parent) {
		super(parent, "error");
	}

	@Override
	protected void fillStructure() {
		super.fillStructure();
		add(new XMLAttribute(this, "name"));
		// errorCode and structureRef are plain attributes here, not XMLIdAttributes.
		add(new XMLAttribute(this, "errorCode"));
		add(new XMLAttribute(this, "structureRef"));
	}
}
