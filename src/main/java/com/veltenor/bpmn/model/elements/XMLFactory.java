package com.veltenor.bpmn.model.elements;

/**
 * Класс является основой для елементов модели OpenBPMN,
 * которые хранят множество свих элементов.
 *
 * @param <T> Тип хранимых элементов
 */
public abstract class XMLFactory<T extends XMLElement> extends XMLCollection<T> {
	private static final long serialVersionUID = 1L;

	/**
	 * Returned as the element name; it starts as "" until setType is called.
	 */
	protected String type = "";

	public XMLFactory(XMLElement parent) {
		super(parent);
	}

	public XMLFactory(XMLElement parent, String name) {
		super(parent, name);
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public String getElementName() {
		return type;
	}
}
