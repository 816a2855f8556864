package com.veltenor.bpmn.model.elements;

/**
 * Класс является основой для елементов модели BPMN2,
 * которые хранят множество сввих элементов.
 *
 * @param <T> Тип хранимых элементов
 */
public abstract class XMLIdFactory<T extends XMLComplexElement> extends XMLIdCollection<T> {
	private static final long serialVersionUID = 1L;

	/**
	 * Returned as the element name; it starts as "" until setType is called.
	 */
	protected String type = "";

	public XMLIdFactory(XMLElement parent) {
		super(parent);
	}

	public XMLIdFactory(XMLElement parent, String name) {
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
