/*
 * An XML tag whose content is an Id object: the Id is the source of its value, setValue(Id) keeps
 * the inherited string in step, and the string setter is blocked.
 */
package com.veltenor.bpmn.model.elements;

import com.mxgraph.model.Id;

/**
 * Класс реализует в модели BPMN2 тег класса BPMNXMLElement предназначенный для идентификации элемента.
 */
public class XMLIdElement extends XMLElement {
	private static final long serialVersionUID = 1L;

	private Id id;

	public XMLIdElement(XMLElement parent, String name) {
		super(parent, name, "");
		id = new Id("");
	}

	public XMLIdElement(XMLElement parent, String name, Id id) {
		super(parent, name, "");
		if (id == null) throw new IllegalArgumentException("id is null");
		// Goes through setValue(Id) rather than the field so the inherited string, compared by the
		// parent's equals, is set too.
		setValue(id);
	}

	public void setValue(Id id) {
		this.id = id;
		super.setValue(id.getId());
	}

	public Id getValue() {
		return id;
	}

	@Override
	public String toValue() {
		return id.getId();
	}

	@Override
	public String toString() {
		return id.getId();
	}

	@Override
	public XMLIdElement clone() {
		// The parent clone shares this Id and has no parent; a new Id built from the same string
		// gives the copy its own instance.
		XMLIdElement i = (XMLIdElement) super.clone();
		i.setValue(new Id(this.getValue().getId()));
		return i;
	}

	/** Данный метод является запрещонным и содержится только как родительский */
	@Override
	public void setValue(String value) {
		throw new IllegalArgumentException("Id cannot be set this way");
	}

	@Override
	public boolean isEmpty() {
		return id.isEmpty();
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		if (!super.equals(o)) return false;

		XMLIdElement that = (XMLIdElement) o;

		return id.equals(that.id);
	}

	@Override
	public int hashCode() {
		// Depends only on the Id, so it stays consistent with equals, which requires equal Ids.
		return id.hashCode();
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
