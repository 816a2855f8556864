package com.veltenor.bpmn.model.elements.data;

import com.veltenor.bpmn.model.elements.XMLElement;
import com.veltenor.bpmn.model.elements.XMLIdElement;
import com.veltenor.bpmn.model.elements.XMLIdElements;
import com.veltenor.bpmn.model.elements.core.foundation.BaseElement;

/**
 * A data association between an activity or event and a data element. It is written inside the
 * activity as 'dataInputAssociation' (data flows into it) or 'dataOutputAssociation' (data flows
 * out of it); the element name is set with setElementName.
 */
public class DataAssociation extends BaseElement {
	private static final long serialVersionUID = 1L;

	/**
	 * Builds a detached association (as drawn by the user), a 'dataInputAssociation' until its
	 * element name is set. A data association has no name, so the label given is not kept.
	 */
	public DataAssociation(String name) {
		// The element name defaults to the input direction; output associations must be renamed
		// with setElementName.
		this((XMLElement) null, "dataInputAssociation");
	}

	public DataAssociation(XMLElement parent, String name) {
		super(parent, name);
	}

	@Override
	protected void fillStructure() {
		super.fillStructure();
		// Several source ids are allowed, but only one target.
		add(new XMLIdElements(this, "sourceRef"));
		add(new XMLIdElement(this, "targetRef"));
	}

	/**
	 * The casts below depend on the names used in fillStructure.
	 */
	public XMLIdElements getSourceRefs() {
		return (XMLIdElements) get("sourceRef");
	}

	public XMLIdElement getTargetRef() {
		return (XMLIdElement) get("targetRef");
	}
}
