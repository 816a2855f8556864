package com.veltenor.bpmn.model.elements.activities;

import com.veltenor.bpmn.model.elements.XMLAttribute;
import com.veltenor.bpmn.model.elements.core.common.FlowElements;

/**
 * Call activity; its activiti:in / activiti:out parameters are CallActivityParameter entries of
 * the extension elements.
 */
public class CallActivity extends Activity {
	private static final long serialVersionUID = 1L;

	/**
	 * Detached call activity: the parent is null and only the name is set.
	 */
	public CallActivity(String name) {
		this((FlowElements) null);
		setName(name);
	}

	public CallActivity(FlowElements parent) {
		super(parent, "callActivity");
	}

	@Override
	protected void fillStructure() {
		super.fillStructure();
		// calledElement is a plain attribute, not an XMLIdAttribute like the other references.
		add(new XMLAttribute(this, "calledElement"));
	}
}
