/*
 * Complex gateway element written as 'complexGateway', adding a 'default' id attribute and an
 * 'activationCondition' expression to the gateway attributes.
 */
package com.veltenor.bpmn.model.elements.gateways;

import com.veltenor.bpmn.model.elements.XMLElement;
import com.veltenor.bpmn.model.elements.XMLIdAttribute;
import com.veltenor.bpmn.model.elements.core.common.Expression;

public class ComplexGateway extends Gateway {
	private static final long serialVersionUID = 1L;

	public ComplexGateway(String name) {
		this((XMLElement) null);
		setName(name);
	}

	public ComplexGateway(XMLElement parent) {
		super(parent, "complexGateway");
	}

	@Override
	protected void fillStructure() {
		super.fillStructure();
		// Registered as an id attribute, so it holds a reference by id rather than plain text.
		add(new XMLIdAttribute(this, "default"));
		add(new Expression(this, "activationCondition"));
	}
}
