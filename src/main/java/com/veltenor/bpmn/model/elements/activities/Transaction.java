/*
 * Transaction element: a sub-process with its own flow elements, written under the element name
 * "transaction" and given an extra "method" attribute.
 */
package com.veltenor.bpmn.model.elements.activities;

import com.veltenor.bpmn.model.elements.XMLAttribute;
import com.veltenor.bpmn.model.elements.core.common.FlowElements;

public class Transaction extends SubProcess {
	private static final long serialVersionUID = 1L;

	public Transaction(String name) {
		this((FlowElements) null);
		setName(name);
	}

	public Transaction(FlowElements parent) {
		super(parent, "transaction");
	}

	@Override
	protected void fillStructure() {
		super.fillStructure();
		add(new XMLAttribute(this, "method"));
	}
}
