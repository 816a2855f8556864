package com.mxgraph.model;

import com.mxgraph.util.mxUndoableEdit;

/**
 * Base class for atomic graph model changes (eg. add, remove, rename
 * cell, etc).
 * Atomic changes must contain a reference to the model and an execute
 * method that changes the model during the transaction.
 *
 */
public abstract class AtomicGraphModelChange implements mxUndoableEdit.mxUndoableChange
{

	/**
	 * Fixed at construction, so execute always changes the same model it was created for.
	 */
	protected final mxGraphModel model;

	public AtomicGraphModelChange(mxGraphModel model)
	{
		this.model = model;
	}

	public mxGraphModel getModel()
	{
		return model;
	}

	@Override
	public abstract void execute();

}
