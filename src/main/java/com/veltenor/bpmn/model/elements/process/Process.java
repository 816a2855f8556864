package com.veltenor.bpmn.model.elements.process;

import com.veltenor.bpmn.model.elements.XMLAttribute;
import com.veltenor.bpmn.model.elements.XMLElement;
import com.veltenor.bpmn.model.elements.core.common.FlowElements;
import com.veltenor.bpmn.model.elements.core.foundation.BaseElement;

/**
 * A 'process' root element: its lane sets and its content (flow elements, data objects and
 * artifacts, see FlowElements). Its activiti execution listeners are kept in the extension
 * elements.
 */
public class Process extends BaseElement {
	private static final long serialVersionUID = 1L;

	public Process(XMLElement parent) {
		super(parent, "process");
	}

	@Override
	protected void fillStructure() {
		super.fillStructure();
		add(new XMLAttribute(this, "name"));
		add(new XMLAttribute(this, "processType"));
		// isClosed and isExecutable are plain text attributes; nothing in this class parses them
		// as booleans.
		add(new XMLAttribute(this, "isClosed"));
		add(new XMLAttribute(this, "isExecutable"));
		add(new LaneSets(this));
		add(new FlowElements(this));
	}

	public LaneSets getLaneSets() {
		// The cast relies on the LaneSets entry added in fillStructure being found under the name
		// 'laneSets'.
		return (LaneSets) get("laneSets");
	}
}
