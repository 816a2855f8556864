package com.veltenor.bpmn.model.elements.artifacts;

import com.veltenor.bpmn.model.elements.XMLElement;
import com.veltenor.bpmn.model.elements.core.foundation.BaseElement;

/**
 * Base of the artifacts: text annotations, associations and groups.
 */
public abstract class Artifact extends BaseElement {
	private static final long serialVersionUID = 1L;

	/**
	 * Adds no attributes; each subclass declares its own in fillStructure.
	 */
	public Artifact(XMLElement parent, String name) {
		super(parent, name);
	}
}
