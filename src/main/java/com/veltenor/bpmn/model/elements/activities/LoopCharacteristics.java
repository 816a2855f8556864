/*
 * Abstract base for loop characteristics elements, passing parent and element name to BaseElement;
 * MultiInstanceLoopCharacteristics extends it.
 */
package com.veltenor.bpmn.model.elements.activities;

import com.veltenor.bpmn.model.elements.XMLElement;
import com.veltenor.bpmn.model.elements.core.foundation.BaseElement;

public abstract class LoopCharacteristics extends BaseElement {
	private static final long serialVersionUID = -6493836895050870056L;

	public LoopCharacteristics(XMLElement parent, String name) {
		super(parent, name);
	}
}
