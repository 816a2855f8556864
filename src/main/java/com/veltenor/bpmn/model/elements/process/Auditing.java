/*
 * Represents the BPMN 'auditing' element as a BaseElement with no members of its own.
 */
package com.veltenor.bpmn.model.elements.process;

import com.veltenor.bpmn.model.elements.XMLElement;
import com.veltenor.bpmn.model.elements.core.foundation.BaseElement;

public class Auditing extends BaseElement {

	private static final long serialVersionUID = -5756418089997328840L;

	public Auditing(XMLElement parent) {
		super(parent, "auditing");
	}

}
