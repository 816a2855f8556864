/*
 * Represents an arbitrary XML node as a tree: one insertion-ordered map holds both attributes,
 * keyed by their name, and child nodes, keyed by generated numeric strings. Text content is read
 * and written through a child named "#text" or, failing that, "#cdata-section", falling back to
 * the node's own value. Lookups by name consider only XMLExtensionElement entries, so attributes
 * never match them.
 */
package com.veltenor.bpmn.model.elements;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class XMLExtensionElement extends XMLElement {
	private static final long serialVersionUID = 5355227492229205290L;
	protected LinkedHashMap<String, XMLElement> elements = new LinkedHashMap<String, XMLElement>();

	public XMLExtensionElement(XMLElement parent, String name) {
		super(parent, name);
	}

	public XMLExtensionElement(XMLElement parent, String name, String value) {
		super(parent, name, value);
	}

	public void addAttribute(XMLAttribute el) {
		elements.put(el.toName(), el);
	}

	public void addChildElement(XMLExtensionElement el) {
		// Picks the first unused numeric key starting at the current size: with keys "0", "1" and
		// "3" left after removing "2", size is 3 and "3" is taken, so the child goes under "4".
		int key = elements.size();
		while (contains(String.valueOf(key))) {
			key += 1;
		}
		elements.put(String.valueOf(key), el);
		el.setParent(this);
	}

	public void removeChildElement(XMLExtensionElement el) {
		// Matches by identity, not equals; returns right after removing so iteration never
		// continues over the changed map.
		for (Map.Entry<String, XMLElement> e : elements.entrySet()) {
			if (e.getValue() == el) {
				elements.remove(e.getKey());
				return;
			}
		}
	}

	public void clear() {
		elements.clear();
	}

	public XMLElement getAttribute(String name) {
		return elements.get(name);
	}

	public void setAttribute(String name, String value) {
		XMLElement el = getAttribute(name);
		// Creates and adds an attribute only when no entry exists under that name; otherwise the
		// existing entry is updated in place.
		if (el == null) {
			el = new XMLAttribute(this, name);
			addAttribute((XMLAttribute) el);
		}
		el.setValue(value);
	}

	public XMLElement removeAttribute(String name) {
		return elements.remove(name);
	}

	public boolean contains(XMLExtensionElement el) {
		for (Map.Entry<String, XMLElement> e : elements.entrySet()) {
			if (e.getValue() == el) {
				return true;
			}
		}
		return false;
	}

	public boolean contains(String key) {
		return elements.containsKey(key);
	}

	/**
	 * Возвращает список дочерних с указанным именем.
	 * 
	 * @param name
	 *            имя искомого элемена
	 * @return список дочерних элементов с указанным именем, может быть пустой, если же имя было указано как null, будет
	 *         возвращен список всех дочерних элементов, являющихся экземплярами XMLExtensionElement
	 */
	public List<XMLExtensionElement> getChildElements(String name) {
		List<XMLExtensionElement> children = new ArrayList<XMLExtensionElement>();
		for (XMLElement el : elements.values()) {
			if (el instanceof XMLExtensionElement) {
				// A null or empty name matches every child node.
				if (name == null || name.length() == 0 || name.equals(el.toName()))
					children.add((XMLExtensionElement) el);
			}
		}
		return children;
	}

	public XMLExtensionElement getChildElement(String name) {
		for (XMLElement el : elements.values()) {
			if (el instanceof XMLExtensionElement) {
				if (el.toName().equals(name))
					return (XMLExtensionElement) el;
			}
		}
		return null;
	}

	public List<XMLElement> toElements() {
		return new ArrayList<XMLElement>(elements.values());
	}

	public Iterable<XMLElement> elements() {
		// Returns the map's live view, unlike toElements, which copies.
		return elements.values();
	}

	@Override
	public String toValue() {
		XMLExtensionElement el = getChildElement("#text");
		if (el == null)
			el = getChildElement("#cdata-section");
		if (el == null)
			return super.toValue();
		return el.toValue();
	}

	@Override
	public void setValue(String value) {
		XMLExtensionElement el = getChildElement("#text");
		if (el == null)
			el = getChildElement("#cdata-section");
		if (el == null)
			super.setValue(value);
		else
			el.setValue(value);
	}

	@Override
	public boolean isEmpty() {
		boolean isEmpty = true;
		for (XMLElement el : elements.values()) {
			isEmpty = isEmpty && el.isEmpty();
		}
		// Uses super.toValue so the node's own stored text is checked rather than the "#text"
		// child, which the loop already covers.
		isEmpty = isEmpty && super.toValue().trim().length() == 0;
		return isEmpty;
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
