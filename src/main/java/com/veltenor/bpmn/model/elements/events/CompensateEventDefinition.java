/*
 * Models a compensation event definition, as set by the palette's compensation boundary and throw
 * events. It adds waitForCompletion and an activityRef id reference to the activity to compensate.
 */
package com.veltenor.bpmn.model.elements.events;

import com.veltenor.bpmn.model.elements.XMLAttribute;
import com.veltenor.bpmn.model.elements.XMLElement;
import com.veltenor.bpmn.model.elements.XMLIdAttribute;

public class CompensateEventDefinition extends EventDefinition {
	private static final long serialVersionUID = 1L;

	public CompensateEventDefinition(XMLElement parent) {
		super(parent, "compensateEventDefinition");
	}

	@Override
	protected void fillStructure() {
		super.fillStructure();
		add(new XMLAttribute(this, "waitForCompletion"));
		add(new XMLIdAttribute(this, "activityRef"));
	}
}
