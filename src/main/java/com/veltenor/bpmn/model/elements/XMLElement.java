package com.veltenor.bpmn.model.elements;

import com.mxgraph.model.CellValue;
import com.veltenor.bpmn.model.BPMNModelUtils;

/**
 * Данный класс является одним из базовых для классов модели BPMN2 (см. BPMNModel).
 */
public abstract class XMLElement implements CellValue {
	private static final long serialVersionUID = 1L;

	private String name, value;
	private XMLElement parent;
	private String prefix;

	public XMLElement() {
		// A null name falls back to the short class name, and a null value becomes "".
		this(null, null, null);
	}

	public XMLElement(XMLElement parent) {
		this(parent, null, null);
	}

	public XMLElement(XMLElement parent, String name) {
		this(parent, name, null);
	}

	public XMLElement(XMLElement parent, String name, String value) {
		this.parent = parent;
		if (name == null) {
			this.name = this.getClass().getName();
			this.name = BPMNModelUtils.getShortClassName(this.name);
		} else {
			this.name = name;
		}
		this.value = (value == null) ? "" : value;
	}

	public boolean isEmpty() {
		// Whitespace-only values count as empty.
		return (value == null || value.trim().length() <= 0);
	}

	/**
	 * Возвращает родительский элемент.
	 * 
	 * @return родительский элемент, если таковой имеется;
	 */
	public XMLElement getParent() {
		return parent;
	}

	/**
	 * Позволяет задать родительский элемент.
	 * 
	 * @param el
	 *            родительский элемент
	 */
	public void setParent(XMLElement el) {
		parent = el;
	}

	/**
	 * Задает имя тега
	 * 
	 * @param name
	 *            имя
	 */
	public void setElementName(String name) {
		this.name = name;
	}

	/** Возвращает имя тега */
	public String toName() {
		return name;
	}

	/** Задает значение для данного атрибута или тега */
	public void setValue(String value) {
		this.value = value;
	}

	/** Возвращает значение атрибута или тега */
	public String toValue() {
		return value;
	}

	public String getPrefix() {
		return prefix;
	}

	public boolean hasPrefix() {
		return prefix != null;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	@Override
	public boolean equals(Object e) {
		if (this == e)
			return true;
		boolean equals = false;
		if (e != null) {
			// Equality needs the exact same class plus equal name and value; parent and prefix are
			// ignored. There is no matching hashCode override here.
			if (e instanceof XMLElement && e.getClass().equals(this.getClass())) {
				XMLElement el = (XMLElement) e;
				equals = name.equals(el.name);
				equals = equals && value.equals(el.value);
			}
		}
		return equals;
	}

	/**
	 * This is a shallow copy with the parent cleared, so the caller must reparent it.
	 */
	public CellValue clone() {
		XMLElement d = null;
		try {
			d = (XMLElement) super.clone();
			d.name = name;
			d.value = value;
			// parent references shouldn't be replicated in other objects
			d.parent = null;

		} catch (CloneNotSupportedException ex) {
		}
		return d;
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
