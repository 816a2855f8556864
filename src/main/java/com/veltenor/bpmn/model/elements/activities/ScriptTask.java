/*
 * Script task element: a task plus a "scriptFormat" attribute and a 'script' text element that
 * holds the script. It is built either without a parent and with a name, or under a FlowElements
 * parent.
 */
package com.veltenor.bpmn.model.elements.activities;

import com.veltenor.bpmn.model.elements.XMLAttribute;
import com.veltenor.bpmn.model.elements.XMLTextElement;
import com.veltenor.bpmn.model.elements.core.common.FlowElements;

/**
 * Script task: the "scriptFormat" attribute and the 'script' element holding the script text.
 */
public class ScriptTask extends Task {
	private static final long serialVersionUID = 1L;

	public ScriptTask(String name) {
		this((FlowElements) null);
		setName(name);
	}

	public ScriptTask(FlowElements parent) {
		super(parent, "scriptTask");
	}

	@Override
	protected void fillStructure() {
		super.fillStructure();
		add(new XMLAttribute(this, "scriptFormat"));
		add(new XMLTextElement(this, "script"));
	}
}
