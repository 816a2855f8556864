package com.veltenor.bpmn.model.elements;

import com.mxgraph.model.Id;

/**
 * Класс реализует в модели BPMN2 атрибут тега схемы, предназначенный для идентификации элемента.
 * 
 */
public class XMLIdAttribute extends XMLAttribute {
	private static final long serialVersionUID = 1L;

	private Id id;

	/**
	 * Creates attribute by name and empty value.
	 * 
	 * @param parent
	 *            - parent element/element node
	 * @param name
	 *            - attribute name
	 */
	public XMLIdAttribute(XMLElement parent, String name) {
		super(parent, name, "");
		// The default id is empty, so isEmpty is true until setId is called.
		id = new Id("");
	}

	/**
	 * Creates attribute by name and Id object.
	 * 
	 * @param parent
	 *            - parent element/element node
	 * @param name
	 *            - attribute name
	 * @param id
	 *            - Id object to assign as value
	 * @throws IllegalArgumentException
	 *             if id is null
	 */
	public XMLIdAttribute(XMLElement parent, String name, Id id) {
		super(parent, name, "");
		if (id == null)
			throw new IllegalArgumentException("id is null");
		setId(id);
	}

	/**
	 * Creates attribute "id" with Id object.
	 * 
	 * @param parent
	 *            - parent element/elemet node
	 * @param id
	 *            - id object
	 * @throws IllegalArgumentException
	 *             if id is null
	 */
	public XMLIdAttribute(XMLElement parent, Id id) {
		super(parent, "id", "");
		if (id == null)
			throw new IllegalArgumentException("id is null");
		setId(id);
	}

	/**
	 * Assigning new Id object to this attribute.
	 * 
	 * @param id
	 *            - id object to assign as value
	 */
	public void setId(Id id) {
		this.id = id;
		// Keeps the inherited string value in step with the Id, so that superclass equality
		// compares ids. Throws NullPointerException on a null id.
		super.setValue(id.getId());
	}

	/**
	 * Returns Id object assigned to this attribute.
	 * 
	 * @return Id object
	 */
	public Id getId() {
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
	public XMLIdAttribute clone() {
		XMLIdAttribute i = (XMLIdAttribute) super.clone();
		// Gives the copy its own Id object, so renaming the copy does not affect the original.
		i.setId(new Id(this.getId().getId()));
		return i;
	}

	/**
	 * This method isn't supported and part of parent.
	 * 
	 * @throws IllegalArgumentException
	 */
	@Override
	public void setValue(String value) {
		// The value can only change through setId, which keeps the Id and the text consistent.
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

		XMLIdAttribute that = (XMLIdAttribute) o;

		return id.equals(that.id);
	}

	/**
	 * This method isn't supported and part of parent.
	 * 
	 * @throws IllegalArgumentException
	 */
	@Override
	public void setElementName(String name) {
		throw new IllegalArgumentException("Id name cannot be set this way");
	}

	@Override
	public int hashCode() {
		// The hash comes from the id alone, which agrees with equals since equal objects also have
		// equal ids.
		return id.hashCode();
	}

}
