package com.veltenor.bpmn.model.elements.data;

import com.veltenor.bpmn.model.elements.XMLAttribute;
import com.veltenor.bpmn.model.elements.XMLElement;
import com.veltenor.bpmn.model.elements.core.foundation.BaseElement;

/**
 * The 'dataState' of an item aware element; its name is the state shown under the data label.
 */
public class DataState extends BaseElement {
	private static final long serialVersionUID = 1L;

	public DataState(XMLElement parent) {
		super(parent, "dataState");
	}

	@Override
	protected void fillStructure() {
		super.fillStructure();
		// BaseElement adds no "name"; without this getName, and so getDataState, would return
		// null.
		add(new XMLAttribute(this, "name"));
	}
}
