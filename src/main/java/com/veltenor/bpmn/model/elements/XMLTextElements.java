package com.veltenor.bpmn.model.elements;

import java.util.Map;

/**
 * Класс-обёртка для хранения в ElementCollection массивов элементов XMLElement. Служит для разных видов вложенных в
 * сложные сущности более простых значений. Используется только для однотипных элементов, не требующих уникальных id.
 * Позволяет хранить нужные значения в виде эдекватных структур данных, а не массивов, по которым неудобно работать без
 * дополнительного преобразования из массива в лист и наоборот.
 */
public class XMLTextElements extends XMLCollection<XMLElement> {

	private static final long serialVersionUID = -6521651237387856152L;

	protected String elementName = "";

	/**
	 * 
	 * @param parent
	 *            родительский элемент по отношению к обёртке
	 * @param name
	 *            имя тега элементов, используется для отсечения лишних внедренных элементов
	 */
	public XMLTextElements(XMLComplexElement parent, String name) {
		super(parent, name);
		// Also used as the tag name for elements created by generateNewElement.
		elementName = name; // To make it accessible in subclasses.
	}

	@Override
	public XMLElement generateNewElement() {
		return new XMLTextElement(this, elementName);
	}

	@Override
	public void add(XMLElement el) {
		if (el == null)
			return;
		// Keyed by text value, so a duplicate value replaces the earlier element, and later
		// changing an element's value leaves its key stale.
		elements.put(el.toValue(), el);
	}

	@Override
	public XMLElement remove(String value) {
		for (Map.Entry<String, XMLElement> e : elements.entrySet()) {
			// Returns right after the removal, so iteration never continues over the changed map.
			if (e.getKey().equals(value))
				return elements.remove(e.getKey());
		}
		return null;
	}

	@Override
	public String getElementName() {
		return elementName;
	}
}
