package com.veltenor.bpmn.model.elements;

/**
 * Класс реализует в модели BPMN2 атрибут тега схемы.
 * 
 */
public class XMLAttribute extends XMLElement {
	/**
	 * Attribute of a schema tag; labels are not supported and throw.
	 */
	private static final long serialVersionUID = 6738966855894312006L;

	public XMLAttribute(XMLElement parent, String name) {
		super(parent, name);
	}

	/**
	 * Create attribute with specific name and string value.
	 * 
	 * @param parent
	 *            - parent element
	 * @param name
	 *            - attribute name
	 * @param value
	 *            - string value
	 */
	public XMLAttribute(XMLElement parent, String name, String value) {
		super(parent, name, value);
	}

	@Override
	public void setLabel(String value) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getLabel() {
		throw new UnsupportedOperationException();
	}

}
