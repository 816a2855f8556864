package com.mxgraph.canvas;

import com.mxgraph.view.mxCellState;

import java.awt.Point;

/**
 * This interface defines the abstraction of a canvas. It is used in the
 * shape implementations to paint a shape.
 */
public interface mxICanvas
{

	/**
	 * Set the transform by translate(dx, dy).
	 */
	void setTranslate(int dx, int dy);

	/**
	 * Get the compound translation by translate(dx, dy).
	 */
	Point getTranslate();

	/**
	 * Set the transform by scale(scale).
	 */
	void setScale(double scale);

	/**
	 * Get the compound scale by scale.
	 */
	double getScale();

	/**
	 * Draws the given cell state.
	 */
	Object drawCell(mxCellState state);

	/**
	 * Draws the given label for the given cell state.
	 */
	Object drawLabel(String label, mxCellState state);

}
