/*
 * Holds the 'laneSets' collection of LaneSet entries, named 'laneSet' when serialized.
 */
package com.veltenor.bpmn.model.elements.process;

import com.veltenor.bpmn.model.elements.XMLCollection;
import com.veltenor.bpmn.model.elements.XMLElement;

/**
 * Container of 'laneSet' elements.
 */
public class LaneSets extends XMLCollection<LaneSet> {

	private static final long serialVersionUID = -7302397874844048415L;

	public LaneSets(XMLElement parent) {
		super(parent, "laneSets");
	}

	@Override
	public LaneSet generateNewElement() {
		return new LaneSet(this);
	}

	@Override
	public String getElementName() {
		return "laneSet";
	}

	@Override
	public boolean isEmpty() {
		// Only the first lane set is checked: for example [empty, non-empty] still counts as
		// empty.
		return getXMLElements().isEmpty() || getXMLElements().get(0).isEmpty();
	}
}
