package com.veltenor.bpmn.model.elements.artifacts;

import com.veltenor.bpmn.model.elements.XMLAttribute;
import com.veltenor.bpmn.model.elements.XMLElement;

/**
 * A group artifact. Its label is kept in a "name" attribute, which the diagram shows as for the
 * other elements.
 */
public class Group extends Artifact {
	private static final long serialVersionUID = 1L;

	public Group(String name) {
		this((XMLElement) null);
		// Detached group with no parent; the name goes into the "name" attribute declared below.
		setName(name);
	}

	public Group(XMLElement parent) {
		super(parent, "group");
	}

	@Override
	protected void fillStructure() {
		super.fillStructure();
		// Artifact declares no name, so Group adds its own.
		add(new XMLAttribute(this, "name"));
		add(new XMLAttribute(this, "categoryValueRef"));
	}
}
