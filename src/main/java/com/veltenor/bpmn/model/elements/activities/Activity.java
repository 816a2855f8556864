package com.veltenor.bpmn.model.elements.activities;

import com.veltenor.bpmn.model.elements.XMLAttribute;
import com.veltenor.bpmn.model.elements.XMLElement;
import com.veltenor.bpmn.model.elements.XMLIdAttribute;
import com.veltenor.bpmn.model.elements.core.common.FlowNode;

/**
 * Base of tasks, sub-processes and call activities. "default" holds the id of the default
 * outgoing sequence flow; the loop characteristics (at most one) are kept in getLoopTypes().
 */
public abstract class Activity extends FlowNode {
	private static final long serialVersionUID = 1L;

	public Activity(XMLElement parent, String name) {
		super(parent, name);
	}

	@Override
	protected void fillStructure() {
		super.fillStructure();
		add(new XMLAttribute(this, "isForCompensation"));
		add(new XMLAttribute(this, "startQuantity"));
		add(new XMLAttribute(this, "completionQuantity"));
		// An id reference to the default outgoing sequence flow, not a plain value.
		add(new XMLIdAttribute(this, "default"));
		// async and exclusive carry the "activiti" prefix, unlike the other attributes.
		XMLAttribute async = new XMLAttribute(this, "async");
		async.setPrefix("activiti");
		add(async);
		XMLAttribute exclusive = new XMLAttribute(this, "exclusive");
		exclusive.setPrefix("activiti");
		add(exclusive);
		add(new LoopTypes(this));
	}

	public LoopTypes getLoopTypes() {
		// The cast relies on the LoopTypes child added in fillStructure under the name
		// "loopTypes".
		return (LoopTypes) get("loopTypes");
	}

	/**
	 * Returns the loop characteristics of this activity, or null if it does not loop.
	 */
	public LoopCharacteristics getLoopCharacteristics() {
		// Null when no loop characteristics are set, since getFirst() returns null for an empty
		// collection.
		return getLoopTypes().getFirst();
	}

	/**
	 * Replaces the loop characteristics of this activity with new ones of the given element name
	 * (e.g. "multiInstanceLoopCharacteristics").
	 */
	public void setLoopCharacteristics(String elementName) {
		LoopTypes loopTypes = getLoopTypes();
		// Clearing first keeps at most one entry. setType must come before generateNewElement,
		// which picks the class by type. An unsupported name throws after the old entry is already
		// cleared.
		loopTypes.clear();
		loopTypes.setType(elementName);
		loopTypes.add(loopTypes.generateNewElement());
	}
}
