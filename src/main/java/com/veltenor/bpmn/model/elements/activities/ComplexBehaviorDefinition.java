/*
 * The 'complexBehaviorDefinition' element: the base element content plus one "condition"
 * expression. It has no name attribute, and its only constructor takes the parent.
 */
package com.veltenor.bpmn.model.elements.activities;

import com.veltenor.bpmn.model.elements.XMLElement;
import com.veltenor.bpmn.model.elements.core.common.Expression;
import com.veltenor.bpmn.model.elements.core.foundation.BaseElement;

public class ComplexBehaviorDefinition extends BaseElement {
	private static final long serialVersionUID = 1L;

	public ComplexBehaviorDefinition(XMLElement parent) {
		super(parent, "complexBehaviorDefinition");
	}

	@Override
	protected void fillStructure() {
		super.fillStructure();
		add(new Expression(this, "condition"));
	}
}
