/*
 * Exclusive gateway element written as 'exclusiveGateway'; beyond the gateway attributes it
 * registers only 'default', as an id attribute.
 */
package com.veltenor.bpmn.model.elements.gateways;

import com.veltenor.bpmn.model.elements.XMLElement;
import com.veltenor.bpmn.model.elements.XMLIdAttribute;

public class ExclusiveGateway extends Gateway {
	private static final long serialVersionUID = 1L;

	public ExclusiveGateway(String name) {
		// The cast selects the parent constructor, because a plain null would match both
		// constructors.
		this((XMLElement) null);
		setName(name);
	}

	public ExclusiveGateway(XMLElement parent) {
		super(parent, "exclusiveGateway");
	}

	/**
	 * "default" holds the id of the default outgoing sequence flow.
	 */
	@Override
	protected void fillStructure() {
		super.fillStructure();
		add(new XMLIdAttribute(this, "default"));
	}
}
