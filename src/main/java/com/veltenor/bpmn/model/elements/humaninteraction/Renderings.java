/*
 * Holds the 'renderings' collection, whose child entries are named 'rendering'.
 */
package com.veltenor.bpmn.model.elements.humaninteraction;

import com.veltenor.bpmn.model.elements.XMLCollection;
import com.veltenor.bpmn.model.elements.XMLElement;

/**
 * Container of 'rendering' elements.
 */
public class Renderings extends XMLCollection {
	private static final long serialVersionUID = -4048161373247910690L;

	public Renderings(XMLElement parent) {
		super(parent, "renderings");
	}

	@Override
	public XMLElement generateNewElement() {
		// Each new entry is created with this collection as its parent.
		return new Rendering(this);
	}

	@Override
	public String getElementName() {
		return "rendering";
	}
}
