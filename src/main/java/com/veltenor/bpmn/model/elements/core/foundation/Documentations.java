/*
 * Holds the documentation entries of an element, which BaseElement adds to every element under the
 * key "documentations".
 */
package com.veltenor.bpmn.model.elements.core.foundation;

import com.veltenor.bpmn.model.elements.XMLCollection;
import com.veltenor.bpmn.model.elements.XMLElement;

/**
 * Container of the 'documentation' entries of an element.
 */
public class Documentations extends XMLCollection<Documentation> {
	private static final long serialVersionUID = 1L;

	public Documentations(XMLElement parent) {
		super(parent, "documentations");
	}

	@Override
	public Documentation generateNewElement() {
		// New entries get this container as their parent, not the element being documented.
		return new Documentation(this);
	}

	@Override
	public String getElementName() {
		return "documentation";
	}
}
