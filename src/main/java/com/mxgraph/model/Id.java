package com.mxgraph.model;

import java.io.Serializable;

/**
 * Identifier of a cell or of a BPMN element. The same Id object may be shared by a cell, its value
 * and the references to that value, so changing it in place renames all of them at once.
 * Ids are compared by their text; an Id also equals a String with the same text.
 */
public class Id implements Serializable, Cloneable
{
	private static final long serialVersionUID = 1L;

	private String id;

	public Id(String id)
	{
		// Null is stored as the empty string, so getId, toString and hashCode never see null.
		this.id = (id == null) ? "" : id;
	}

	/**
	 * Returns the text of this identifier, never <code>null</code>.
	 */
	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = (id == null) ? "" : id;
	}

	/**
	 * Sets the identifier typed by the user; surrounding blanks are dropped, since an XML id
	 * cannot hold them.
	 */
	public void setUserId(String id)
	{
		setId(id == null ? null : id.trim());
	}

	/**
	 * Returns the text written to the XML file and shown to the user.
	 */
	public String getOutputId()
	{
		return id;
	}

	public boolean isEmpty()
	{
		return id.length() == 0;
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o)
			return true;
		if (o instanceof Id)
			return id.equals(((Id) o).id);
		// String.equals never accepts an Id, so this match holds only with the Id as the receiver.
		if (o instanceof String)
			return id.equals(o);
		return false;
	}

	@Override
	public int hashCode()
	{
		return id.hashCode();
	}

	@Override
	public Id clone()
	{
		try
		{
			// The only field is an immutable String. The copy is a separate Id, so renaming it
			// leaves the original unchanged.
			return (Id) super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			throw new IllegalStateException(e);
		}
	}

	@Override
	public String toString()
	{
		return id;
	}
}
