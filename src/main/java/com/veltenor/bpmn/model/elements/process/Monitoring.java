/*
 * Represents the BPMN 'monitoring' element as a BaseElement that adds no members of its own.
 */
package com.veltenor.bpmn.model.elements.process;

import com.veltenor.bpmn.model.elements.XMLElement;
import com.veltenor.bpmn.model.elements.core.foundation.BaseElement;

public class Monitoring extends BaseElement {

	private static final long serialVersionUID = -5924365867237564735L;

	public Monitoring(XMLElement parent) {
		super(parent, "monitoring");
	}
}
