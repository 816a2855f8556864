/*
 * Abstract base of the gateway elements: subclasses pass their element name, and fillStructure
 * adds 'gatewayDirection' to what FlowNode registers.
 */
package com.veltenor.bpmn.model.elements.gateways;

import com.veltenor.bpmn.model.elements.XMLAttribute;
import com.veltenor.bpmn.model.elements.XMLElement;
import com.veltenor.bpmn.model.elements.core.common.FlowNode;

public abstract class Gateway extends FlowNode {
	private static final long serialVersionUID = 1L;

	public Gateway(XMLElement parent, String name) {
		super(parent, name);
	}

	@Override
	protected void fillStructure() {
		super.fillStructure();
		add(new XMLAttribute(this, "gatewayDirection"));
	}
}
