package com.veltenor.bpmn.model.elements.core.common;

import com.veltenor.bpmn.model.elements.XMLAttribute;
import com.veltenor.bpmn.model.elements.XMLElement;
import com.veltenor.bpmn.model.elements.core.foundation.BaseElement;

/**
 * An expression element (e.g. conditionExpression, loopCardinality, completionCondition); the
 * expression text is the value of this element. The "type" attribute is written as xsi:type
 * (e.g. "tFormalExpression").
 */
public class Expression extends BaseElement {
	private static final long serialVersionUID = 1L;

	public Expression(XMLElement parent, String name) {
		super(parent, name);
	}

	@Override
	protected void fillStructure() {
		super.fillStructure();
		XMLAttribute type = new XMLAttribute(this, "type");
		// The prefix makes "type" be written as xsi:type.
		type.setPrefix("xsi");
		add(type);
		add(new XMLAttribute(this, "language"));
	}

	/**
	 * A null text is kept as an empty expression, so that toValue() never returns null.
	 */
	@Override
	public void setValue(String value) {
		// Null becomes "", so toValue() never returns null for an expression.
		super.setValue(value == null ? "" : value);
	}
}
