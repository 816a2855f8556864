/*
 * Parallel gateway element written as 'parallelGateway'; it adds no attributes beyond those of
 * Gateway.
 */
package com.veltenor.bpmn.model.elements.gateways;

import com.veltenor.bpmn.model.elements.XMLElement;

public class ParallelGateway extends Gateway {
	private static final long serialVersionUID = 1L;

	public ParallelGateway(String name) {
		// The cast avoids an ambiguous constructor call with null.
		this((XMLElement) null);
		setName(name);
	}

	public ParallelGateway(XMLElement parent) {
		super(parent, "parallelGateway");
	}
}
