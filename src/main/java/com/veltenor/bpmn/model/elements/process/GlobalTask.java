package com.veltenor.bpmn.model.elements.process;

import com.veltenor.bpmn.model.elements.XMLAttribute;
import com.veltenor.bpmn.model.elements.XMLElement;
import com.veltenor.bpmn.model.elements.core.foundation.BaseElement;

/**
 * Base of the global (reusable) tasks, root elements that a call activity can call.
 */
public abstract class GlobalTask extends BaseElement {
	private static final long serialVersionUID = 1L;

	public GlobalTask(XMLElement parent, String name) {
		super(parent, name);
	}

	@Override
	protected void fillStructure() {
		super.fillStructure();
		// Every global task gets a 'name' attribute after the inherited entries; subclasses pass
		// only their element name.
		add(new XMLAttribute(this, "name"));
	}
}
