package com.mxgraph.model;

import java.io.Serializable;

/**
 * Base class for all values of cells in a graph.
 */
public interface CellValue extends Cloneable, Serializable
{

	/**
	 * Returns a deep clone of the receiver.
	 */
	CellValue clone();

	/**
	 * Changes the label of this value if it exists.
	 *
	 * @see #getLabel()
	 */
	void setLabel(String value);

	/**
	 * Returns the label of this value. Returns <code>null</code> if no label
	 * exists.
	 *
	 * @see #setLabel(String)
	 */
	String getLabel();
}
