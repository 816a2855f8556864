package com.veltenor.bpmn.model.elements.core.foundation;

import com.veltenor.bpmn.model.elements.XMLComplexElement;
import com.veltenor.bpmn.model.elements.XMLElement;
import com.veltenor.bpmn.model.elements.XMLExtensionElement;

/**
 * Base of the BPMN 2.0 elements: the id (from XMLComplexElement), the documentation entries and
 * the extensionElements, where the activiti extensions (listeners, fields, ...) live.
 * The label of an element shown in the diagram is its name.
 */
public abstract class BaseElement extends XMLComplexElement {
	private static final long serialVersionUID = 1L;

	public BaseElement(XMLElement parent, String name) {
		super(parent, name);
	}

	@Override
	protected void fillStructure() {
		// BaseElement adds no "name" attribute; each subclass with a name adds its own.
		add(new Documentations(this));
		add(new XMLExtensionElement(this, "extensionElements"));
	}

	public Documentations getDocumentations() {
		return (Documentations) get("documentations");
	}

	public XMLExtensionElement getExtensionElements() {
		return (XMLExtensionElement) get("extensionElements");
	}

	/**
	 * Returns the value of the "name" attribute, or null if this element has none.
	 */
	public String getName() {
		// A null child means the element's structure has no "name", not an empty name; this
		// returns null then.
		XMLElement name = get("name");
		return (name != null) ? name.toValue() : null;
	}

	public void setName(String name) {
		set("name", name);
	}

	/**
	 * Subclasses whose label is another element's name override this pair, as DataObjectReference
	 * does.
	 */
	@Override
	public String getLabel() {
		return getName();
	}

	@Override
	public void setLabel(String value) {
		setName(value);
	}
}
