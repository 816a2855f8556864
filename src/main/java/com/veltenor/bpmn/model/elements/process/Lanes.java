/*
 * Holds the lanes of a LaneSet, creating new Lane entries with or without a given id.
 */
package com.veltenor.bpmn.model.elements.process;

import com.mxgraph.model.Id;
import com.veltenor.bpmn.model.elements.XMLIdCollection;

/**
 * Container of 'lane' elements of 'laneSet'.
 */
public class Lanes extends XMLIdCollection<Lane> {

	private static final long serialVersionUID = 3010267841288945630L;

	public Lanes(LaneSet parent) {
		super(parent, "lanes");
	}

	@Override
	public Lane generateNewElement() {
		return new Lane(this);
	}
	
	/**
	 * Unlike the no-argument overload, the new lane is given the supplied id.
	 */
	public Lane generateNewElement(Id id) {
		Lane lane = new Lane(this);
		lane.setId(id);
		return lane;
	}

	@Override
	public String getElementName() {
		return "lane";
	}

	@Override
	public LaneSet getParent() {
		// The cast relies on the constructor accepting only a LaneSet as parent.
		return (LaneSet) super.getParent();
	}
}
