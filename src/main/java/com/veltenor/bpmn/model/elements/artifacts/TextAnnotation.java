/*
 * Text annotation element whose label lives in its 'text' element instead of a name: getLabel and
 * setLabel read and write that element. The String constructor stores the given text there, so the
 * annotation starts out showing it.
 */
package com.veltenor.bpmn.model.elements.artifacts;

import com.veltenor.bpmn.model.elements.XMLAttribute;
import com.veltenor.bpmn.model.elements.XMLElement;
import com.veltenor.bpmn.model.elements.XMLTextElement;

/**
 * A text annotation; its label is the content of its 'text' element.
 */
public class TextAnnotation extends Artifact {
	private static final long serialVersionUID = 1L;

	public TextAnnotation(String name) {
		this((XMLElement) null);
		setLabel(name);
	}

	public TextAnnotation(XMLElement parent) {
		super(parent, "textAnnotation");
	}

	@Override
	protected void fillStructure() {
		super.fillStructure();
		add(new XMLAttribute(this, "textFormat"));
		add(new XMLTextElement(this, "text"));
	}

	@Override
	public String getLabel() {
		return get("text").toValue();
	}

	@Override
	public void setLabel(String value) {
		set("text", value);
	}
}
