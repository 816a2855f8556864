package com.veltenor.bpmn.model.elements.process;

import com.veltenor.bpmn.model.elements.XMLAttribute;
import com.veltenor.bpmn.model.elements.XMLIdElements;
import com.veltenor.bpmn.model.elements.core.foundation.BaseElement;

/**
 * A 'lane': the ids of the flow nodes it holds ('flowNodeRef') and the lanes nested in it
 * ('childLaneSet').
 */
public class Lane extends BaseElement {
	private static final long serialVersionUID = 1L;

	public Lane(String name) {
		// The cast selects the Lanes constructor; a bare null would also match Lane(String).
		this((Lanes) null);
		setName(name);
	}

	public Lane(Lanes parent) {
		super(parent, "lane");
	}

	@Override
	protected void fillStructure() {
		super.fillStructure();
		add(new XMLAttribute(this, "name"));
		add(new XMLAttribute(this, "partitionElementRef"));
		add(new XMLIdElements(this, "flowNodeRef"));
		add(new LaneSet(this, "childLaneSet"));
	}

	public XMLIdElements getFlowNodeRefs() {
		// get looks entries up by the names used in fillStructure. These getters and those names
		// must change together, or the casts fail.
		return (XMLIdElements) get("flowNodeRef");
	}

	public LaneSet getChildLaneSet() {
		return (LaneSet) get("childLaneSet");
	}
}
