/*
 * A parentless element whose toName always returns the empty string, replacing the class-derived
 * name.
 */
package com.veltenor.bpmn.model.elements;

public class XMLEmptyElement extends XMLElement {
	private static final long serialVersionUID = -7178223241725934578L;

	public XMLEmptyElement() {
		super(null);
	}

	@Override
	public String toName() {
		return "";
	}

}
