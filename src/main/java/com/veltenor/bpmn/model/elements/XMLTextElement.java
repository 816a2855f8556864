package com.veltenor.bpmn.model.elements;

/**
 * Класс реализует в модели BPMN2 тег со значением, предназначенный для хранения определенного видецебной или системной
 * информации. Например, название, документация, формальное выражение.
 */
public class XMLTextElement extends XMLElement {
	private static final long serialVersionUID = 7973901602233109426L;

	/**
	 * Создаёт тег с текстовым значением
	 * 
	 * @param parent
	 *            - контейнер в котором будет находиться данный элемент
	 * @param name
	 *            - тег тега
	 */
	public XMLTextElement(XMLElement parent, String name) {
		// Plain text tag; the value defaults to "" and labels throw.
		super(parent, name);
	}

}
