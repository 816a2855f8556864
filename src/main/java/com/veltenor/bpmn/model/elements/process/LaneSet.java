package com.veltenor.bpmn.model.elements.process;

import com.veltenor.bpmn.model.elements.XMLAttribute;
import com.veltenor.bpmn.model.elements.XMLElement;
import com.veltenor.bpmn.model.elements.core.foundation.BaseElement;

/**
 * A 'laneSet' of a process (or the 'childLaneSet' of a lane) with its lanes.
 */
public class LaneSet extends BaseElement {
	private static final long serialVersionUID = 1L;

	public LaneSet(XMLElement parent) {
		super(parent, "laneSet");
	}

	/**
	 * Lets a lane hold a 'childLaneSet' with exactly the structure of a 'laneSet', only under
	 * another element name.
	 */
	public LaneSet(XMLElement parent, String name) {
		super(parent, name);
	}

	@Override
	protected void fillStructure() {
		super.fillStructure();
		add(new XMLAttribute(this, "name"));
		add(new Lanes(this));
	}
}
