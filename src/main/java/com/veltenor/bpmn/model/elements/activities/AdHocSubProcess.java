/*
 * Ad-hoc sub-process element: the full sub-process content, including its own flow elements, plus
 * the "cancelRemainingInstances" and "ordering" attributes and a "completionCondition" expression.
 * The String constructor builds it without a parent and sets its name.
 */
package com.veltenor.bpmn.model.elements.activities;

import com.veltenor.bpmn.model.elements.XMLAttribute;
import com.veltenor.bpmn.model.elements.core.common.Expression;
import com.veltenor.bpmn.model.elements.core.common.FlowElements;

public class AdHocSubProcess extends SubProcess {
	private static final long serialVersionUID = 1L;

	public AdHocSubProcess(String name) {
		this((FlowElements) null);
		setName(name);
	}

	public AdHocSubProcess(FlowElements parent) {
		super(parent, "adHocSubProcess");
	}

	@Override
	protected void fillStructure() {
		super.fillStructure();
		add(new XMLAttribute(this, "cancelRemainingInstances"));
		add(new XMLAttribute(this, "ordering"));
		add(new Expression(this, "completionCondition"));
	}
}
