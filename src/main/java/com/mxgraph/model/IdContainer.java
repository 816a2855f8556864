package com.mxgraph.model;

/**
 * Interface to identify objects that contain ID
 */
public interface IdContainer {

	/**
	 * Set identifier of this object
	 */
	void setId(Id id);

	/**
	 * returns idenfier of this object. Return <code>null</code> if the ID is not defined
	 */
	Id getId();
}
