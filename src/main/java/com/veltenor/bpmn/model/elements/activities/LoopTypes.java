package com.veltenor.bpmn.model.elements.activities;

import com.veltenor.bpmn.model.elements.XMLElement;
import com.veltenor.bpmn.model.elements.XMLFactory;

/**
 * Holds the loop characteristics of an activity; each entry is written under its own element name.
 */
public class LoopTypes extends XMLFactory<LoopCharacteristics> {
	private static final long serialVersionUID = 1L;

	public LoopTypes(XMLElement parent) {
		// "loopTypes" is the name Activity.getLoopTypes() looks up.
		super(parent, "loopTypes");
	}

	/**
	 * Creates loop characteristics of the current type (see setType).
	 * 
	 * @throws IllegalArgumentException
	 *             if the type is not a supported loop characteristics element
	 */
	@Override
	public LoopCharacteristics generateNewElement() {
		// Only multi-instance is supported. A null type also throws, since equals is called on the
		// constant.
		if ("multiInstanceLoopCharacteristics".equals(type)) {
			return new MultiInstanceLoopCharacteristics(this);
		}
		throw new IllegalArgumentException("Unsupported loop characteristics: " + type);
	}
}
