package com.mxgraph.util;

import java.util.ArrayList;
import java.util.List;

/**
 * The atomic changes of one model transaction (the outermost beginUpdate/endUpdate), in the order
 * they were executed.
 */
public class mxUndoableEdit
{

	/**
	 * A change that can be executed (again) on its model.
	 */
	public interface mxUndoableChange
	{

		void execute();

	}

	/**
	 * Changes stay in the order they were executed; getChanges returns this list itself, so
	 * changes to it change the edit.
	 */
	protected final List<mxUndoableChange> changes = new ArrayList<>();

	public List<mxUndoableChange> getChanges()
	{
		return changes;
	}

	public void add(mxUndoableChange change)
	{
		changes.add(change);
	}

}
