package com.mxgraph.model;

/**
 * A cell of the graph model: a vertex, an edge, a layer or the root. A cell holds a value, a
 * geometry and a style, lives in the child list of its parent and, if it is an edge, is connected
 * to a source and a target terminal; a terminal keeps the list of its connected edges.
 * <p>
 * If the value is an {@link IdContainer}, the cell and its value share one Id.
 */
public interface mxICell extends IdContainer
{

	/**
	 * Replacing an IdContainer value also replaces the cell's id, since the id lives in the value.
	 */
	CellValue getValue();

	void setValue(CellValue value);

	mxGeometry getGeometry();

	void setGeometry(mxGeometry geometry);

	/**
	 * Returns the style string: a style name and/or key=value pairs separated by ";".
	 */
	String getStyle();

	void setStyle(String style);

	boolean isVertex();

	boolean isEdge();

	boolean isConnectable();

	boolean isVisible();

	void setVisible(boolean visible);

	boolean isCollapsed();

	void setCollapsed(boolean collapsed);

	mxICell getParent();

	/**
	 * This only sets the reference. insert and remove keep the parent's child list in step.
	 */
	void setParent(mxICell parent);

	/**
	 * Returns the source (true) or target (false) terminal of this edge.
	 */
	mxICell getTerminal(boolean source);

	/**
	 * Sets the source or target terminal without updating the edge list of the terminal.
	 */
	mxICell setTerminal(mxICell terminal, boolean isSource);

	/**
	 * Same as getTerminal(true).
	 */
	mxICell getSource();

	/**
	 * Same as getTerminal(false).
	 */
	mxICell getTarget();

	int getChildCount();

	/**
	 * Returns the index of the child, or -1 if it is not a child of this cell.
	 */
	int getIndex(mxICell child);

	mxICell getChildAt(int index);

	/**
	 * Appends the child (removing it from its previous parent first).
	 */
	mxICell insert(mxICell child);

	/**
	 * Inserts the child at the index (removing it from its previous parent first).
	 */
	mxICell insert(mxICell child, int index);

	/**
	 * Detaches the child at the index and clears its parent.
	 */
	mxICell remove(int index);

	/**
	 * Returns null if the cell is not a child of this one.
	 */
	mxICell remove(mxICell child);

	/**
	 * Has no effect when the cell has no parent.
	 */
	void removeFromParent();

	int getEdgeCount();

	/**
	 * A loop appears once in this list, although it is connected at both ends.
	 */
	mxICell getEdgeAt(int index);

	/**
	 * Connects the edge to this terminal: sets this cell as the edge's source (or target) and adds
	 * the edge to the edges of this cell.
	 */
	mxICell insertEdge(mxICell edge, boolean isOutgoing);

	/**
	 * Removes the edge from the edges of this cell (the edge keeps its terminal reference).
	 */
	mxICell removeEdge(mxICell edge, boolean isOutgoing);

	/**
	 * Disconnects this edge from its source or target terminal.
	 */
	void removeFromTerminal(boolean isSource);

	/**
	 * Returns a copy with cloned value and geometry, without parent, children, terminals and
	 * edges.
	 */
	mxICell clone();

}
