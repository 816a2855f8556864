package com.mxgraph.swing.view;

import com.mxgraph.model.mxICell;

import java.util.EventObject;

/**
 * An interface for in-place editing in a graph component.
 */
public interface mxICellEditor
{

	/**
	 * Returns the cell that is currently being edited.
	 */
	mxICell getEditingCell();

	/**
	 * Starts the editor for the given cell.
	 */
	void startEditing(mxICell cell, EventObject trigger);

	/**
	 * Stops the current editor.
	 * 
	 * @param cancel Boolean indicating if the value for the current editor
	 * should be stored in the graph model.
	 */
	void stopEditing(boolean cancel);

}
