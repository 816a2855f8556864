package com.veltenor.bpmn.model.elements.core.foundation;

import com.veltenor.bpmn.model.elements.XMLComplexElement;
import com.veltenor.bpmn.model.elements.XMLElement;

/**
 * A 'documentation' entry of an element; its text is the value of this element.
 */
public class Documentation extends XMLComplexElement {
	private static final long serialVersionUID = 1L;

	/**
	 * Entries are made by Documentations.generateNewElement with the collection as parent.
	 */
	public Documentation(XMLElement parent) {
		super(parent, "documentation");
	}

	/**
	 * A documentation entry holds only its id and its text.
	 */
	@Override
	protected void fillStructure() {
	}
}
