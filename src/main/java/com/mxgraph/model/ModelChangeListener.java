package com.mxgraph.model;

/**
 * Defines requirements for an object that listens to changes in an graph model.
 *
 */
public interface ModelChangeListener {

	/**
	 * Called when the model has changed.
	 */
	void modelChanged();

}
