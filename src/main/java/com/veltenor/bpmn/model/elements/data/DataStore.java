/*
 * Models a data store root element with name, capacity, isUnlimited and item subject attributes.
 * RootElements creates it for the "dataStore" type, and Definitions.getDataStore looks it up by
 * id.
 */
package com.veltenor.bpmn.model.elements.data;

import com.veltenor.bpmn.model.elements.XMLAttribute;
import com.veltenor.bpmn.model.elements.XMLElement;
import com.veltenor.bpmn.model.elements.core.foundation.BaseElement;

/**
 * A 'dataStore' root element of the definitions. The diagram shows it through a
 * DataStoreReference.
 */
public class DataStore extends BaseElement {
	private static final long serialVersionUID = 1L;

	public DataStore(XMLElement parent) {
		super(parent, "dataStore");
	}

	@Override
	protected void fillStructure() {
		super.fillStructure();
		add(new XMLAttribute(this, "name"));
		add(new XMLAttribute(this, "capacity"));
		add(new XMLAttribute(this, "isUnlimited"));
		add(new XMLAttribute(this, "itemSubjectRef"));
	}

	@Override
	public DataStore clone() {
		return (DataStore) super.clone();
	}
}
