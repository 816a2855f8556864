package com.veltenor.bpmn.model.elements.activities;

import com.veltenor.bpmn.model.elements.XMLAttribute;
import com.veltenor.bpmn.model.elements.XMLElement;
import com.veltenor.bpmn.model.elements.core.common.FlowElements;

/**
 * Embedded sub-process; like a process it holds its own flow elements and artifacts.
 */
public class SubProcess extends Activity {
	private static final long serialVersionUID = 1L;

	public SubProcess(String name) {
		this((FlowElements) null);
		setName(name);
	}

	public SubProcess(FlowElements parent) {
		super(parent, "subProcess");
	}

	/**
	 * For subclasses that write under their own element name, such as "transaction" or
	 * "adHocSubProcess".
	 */
	public SubProcess(XMLElement parent, String name) {
		super(parent, name);
	}

	@Override
	protected void fillStructure() {
		super.fillStructure();
		add(new XMLAttribute(this, "triggeredByEvent"));
		// Each sub-process holds its own FlowElements, separate from those of the enclosing
		// process.
		add(new FlowElements(this));
	}

	/**
	 * Whether this is an event sub-process ("triggeredByEvent", default false).
	 */
	public boolean isTriggeredByEvent() {
		// Null, empty or anything other than "true" (in any case) gives false.
		return Boolean.parseBoolean(get("triggeredByEvent").toValue());
	}
}
