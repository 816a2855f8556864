package com.mxgraph.layout;

import com.mxgraph.model.mxICell;

/**
 * Implementations position the children of a parent and move single cells to given coordinates.
 */
public interface GraphLayout
{

	/**
	 * Executes the layout for the children of the specified parent.
	 * 
	 * @param parent Parent cell whose children should be layed out.
	 */
	public void execute(mxICell parent);

	/**
	 * Implements the moving of a cell.
	 */
	public void moveCell(mxICell cell, double x, double y);

}
