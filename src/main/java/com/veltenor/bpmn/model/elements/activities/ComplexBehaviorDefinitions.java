/*
 * Collection of complexBehaviorDefinition elements under a multi-instance loop; generateNewElement
 * returns a fresh ComplexBehaviorDefinition parented to this collection.
 */
package com.veltenor.bpmn.model.elements.activities;

import com.veltenor.bpmn.model.elements.XMLCollection;
import com.veltenor.bpmn.model.elements.XMLElement;

public class ComplexBehaviorDefinitions extends XMLCollection {
	private static final long serialVersionUID = 2171623312824428169L;

	public ComplexBehaviorDefinitions(MultiInstanceLoopCharacteristics parent) {
		super(parent);
	}
	
	@Override public XMLElement generateNewElement(){
		return new ComplexBehaviorDefinition(this);
	}

	@Override public String getElementName(){
		return "complexBehaviorDefinition";
	}
}
