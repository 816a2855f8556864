package com.veltenor.bpmn.model.elements.events;

import com.veltenor.bpmn.model.elements.XMLAttribute;
import com.veltenor.bpmn.model.elements.XMLElement;

/**
 * Link event definition; a throwing and a catching link event are paired by the link name.
 */
public class LinkEventDefinition extends EventDefinition {
	private static final long serialVersionUID = 1L;

	public LinkEventDefinition(XMLElement parent) {
		super(parent, "linkEventDefinition");
	}

	@Override
	protected void fillStructure() {
		super.fillStructure();
		// Added after the inherited entries. A throwing and a catching link event are paired only
		// when they hold the same value here.
		add(new XMLAttribute(this, "name"));
	}
}
