package com.veltenor.bpmn.model.elements.humaninteraction;

import com.veltenor.bpmn.model.elements.XMLElement;
import com.veltenor.bpmn.model.elements.core.foundation.BaseElement;

/**
 * A 'rendering' of a user task; it adds nothing to BaseElement.
 */
public class Rendering extends BaseElement {
	private static final long serialVersionUID = 1L;

	public Rendering(XMLElement parent) {
		// Takes no name argument; the element name is always 'rendering'.
		super(parent, "rendering");
	}
}
