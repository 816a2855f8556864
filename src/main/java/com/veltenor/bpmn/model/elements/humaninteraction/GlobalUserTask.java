/*
 * Models the BPMN 'globalUserTask' element: a GlobalTask whose structure gains an 'implementation'
 * attribute.
 */
package com.veltenor.bpmn.model.elements.humaninteraction;

import com.veltenor.bpmn.model.elements.XMLAttribute;
import com.veltenor.bpmn.model.elements.XMLElement;
import com.veltenor.bpmn.model.elements.process.GlobalTask;

public class GlobalUserTask extends GlobalTask {

	private static final long serialVersionUID = 1L;

	public GlobalUserTask(XMLElement parent) {
		super(parent, "globalUserTask");
	}

	@Override
	protected void fillStructure() {

		XMLAttribute attrImplementation = new XMLAttribute(this, "implementation");

		// The attribute is built first but added only after the inherited structure has been
		// filled.
		super.fillStructure();

		add(attrImplementation);
	}

}
