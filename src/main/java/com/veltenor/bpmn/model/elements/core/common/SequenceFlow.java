/*
 * Models a sequence flow. Its structure adds the source and target id references, an isImmediate
 * attribute and a conditionExpression child to what FlowElement already holds.
 */
package com.veltenor.bpmn.model.elements.core.common;

import com.veltenor.bpmn.model.elements.XMLAttribute;
import com.veltenor.bpmn.model.elements.XMLElement;
import com.veltenor.bpmn.model.elements.XMLIdAttribute;

public class SequenceFlow extends FlowElement {
	private static final long serialVersionUID = 1L;

	/**
	 * Builds a detached sequence flow (as drawn by the user) and sets its name.
	 */
	public SequenceFlow(String name) {
		this((XMLElement) null);
		setName(name);
	}

	public SequenceFlow(XMLElement parent) {
		super(parent, "sequenceFlow");
	}

	@Override
	protected void fillStructure() {
		super.fillStructure();
		add(new XMLIdAttribute(this, "sourceRef"));
		add(new XMLIdAttribute(this, "targetRef"));
		add(new XMLAttribute(this, "isImmediate"));
		add(new Expression(this, "conditionExpression"));
	}

	/**
	 * Returns the child added under the "conditionExpression" key in fillStructure, cast to
	 * Expression, so that key and this lookup must stay in step.
	 */
	public Expression getConditionExpression() {
		return (Expression) get("conditionExpression");
	}
}
