package com.mxgraph.model;

import com.mxgraph.util.mxUndoableEdit;

import java.util.ArrayList;
import java.util.List;

/**
 * The tree of cells of a graph: a root whose children are layers, which hold the diagram cells.
 * Every change goes through an {@link AtomicGraphModelChange}; the changes between the outermost
 * {@link #beginUpdate()} and {@link #endUpdate()} form one {@link mxUndoableEdit}, and every
 * outermost endUpdate tells the {@link ModelChangeListener}s, even when nothing was recorded.
 * <p>
 * A cell that enters the model gets a fresh unique id (an XML name such as "userTask3") if its id
 * is empty or held by another cell.
 */
public class mxGraphModel
{

	/**
	 * Selects cells for {@link mxGraphModel#filterDescendants}.
	 */
	public interface Filter
	{

		boolean filter(mxICell cell);

	}

	protected mxICell root;

	protected int updateLevel = 0;

	protected mxUndoableEdit currentEdit = new mxUndoableEdit();

	protected mxUndoableEdit lastEdit = currentEdit;

	protected final List<ModelChangeListener> listeners = new ArrayList<>();

	/**
	 * Number of the last generated id, so that ids are not tried twice.
	 */
	protected int nextId = 0;

	/**
	 * Creates a model with a root cell holding one layer.
	 */
	public mxGraphModel()
	{
		mxCell root = new mxCell();
		// A root cell and one layer are built before setRoot, so cellAdded gives ids to both.
		root.insert(new mxCell());
		setRoot(root);
	}

	public mxICell getRoot()
	{
		return root;
	}

	public mxICell setRoot(mxICell root)
	{
		// The swap goes through a change, so it is recorded in an edit and listeners are told.
		execute(new mxRootChange(this, root));

		return root;
	}

	/**
	 * Sets the root (called by mxRootChange) and returns the previous one.
	 */
	protected mxICell rootChanged(mxICell root)
	{
		mxICell oldRoot = this.root;
		this.root = root;

		if (root != null)
		{
			// cellAdded walks the whole new tree, giving ids and registering edges with their
			// terminals.
			cellAdded(root);
		}

		return oldRoot;
	}

	/**
	 * Returns all cells below the root (root and layers included) in pre-order.
	 */
	public List<mxICell> cells()
	{
		return filterDescendants(this, null);
	}

	/**
	 * Returns the cell with the given id value, or null.
	 */
	public mxICell getCell(Id id)
	{
		if (id != null)
		{
			for (mxICell cell : cells())
			{
				// This is a linear scan of all cells on every call.
				if (id.equals(cell.getId()))
				{
					return cell;
				}
			}
		}

		return null;
	}

	/**
	 * Returns true if the cell is the root or a descendant of the root.
	 */
	public boolean contains(mxICell cell)
	{
		// Walks up the parents; the result is true only if the chain reaches this model's root.
		while (cell != null && cell != root)
		{
			cell = cell.getParent();
		}

		return cell != null;
	}

	/**
	 * Returns the deepest cell that is an ancestor of both cells (a cell counts as its own
	 * ancestor), or null if they are not in one tree; e.g. the parent for an edge between them.
	 */
	public mxICell getNearestCommonAncestor(mxICell cell1, mxICell cell2)
	{
		// Cells in different trees can have equal paths, so the roots must match first.
		if (cell1 != null && cell2 != null && getTopmost(cell1) == getTopmost(cell2))
		{
			String path2 = mxCellPath.create(cell2);
			String path = mxCellPath.create(cell1);

			for (mxICell cell = cell1; cell != null; cell = cell.getParent())
			{
				// An empty path means the walk reached the top. The separator is appended so that
				// a path does not match a longer sibling path that merely starts with the same
				// digits.
				if (path.isEmpty() || path2.equals(path) || path2.startsWith(path + mxCellPath.PATH_SEPARATOR))
				{
					return cell;
				}

				// The path and the cell move up together, so the path always describes the current
				// cell.
				path = mxCellPath.getParentPath(path);
			}
		}

		return null;
	}

	private static mxICell getTopmost(mxICell cell)
	{
		while (cell.getParent() != null)
		{
			cell = cell.getParent();
		}

		return cell;
	}

	public int getChildCount(mxICell cell)
	{
		return (cell != null) ? cell.getChildCount() : 0;
	}

	public mxICell getChildAt(mxICell parent, int index)
	{
		return (parent != null) ? parent.getChildAt(index) : null;
	}

	// ---------------------------------------------------------------
	// Changes
	// ---------------------------------------------------------------

	/**
	 * Adds the child to the parent at the index (a move if the child already has a parent).
	 */
	public mxICell add(mxICell parent, mxICell child, int index)
	{
		// A cell cannot be its own parent. Null parents or children are ignored; use remove to
		// detach.
		if (child != parent && parent != null && child != null)
		{
			execute(new mxChildChange(this, parent, child, index));
		}

		return child;
	}

	/**
	 * Removes the cell and its descendants from the model.
	 */
	public mxICell remove(mxICell cell)
	{
		// The root has no parent, so removing it clears the root instead.
		if (cell == root)
		{
			setRoot(null);
		}
		else if (cell != null && cell.getParent() != null)
		{
			// A null parent means removal. The index is unused here, and the change stores the
			// real previous index for undo.
			execute(new mxChildChange(this, null, cell, 0));
		}

		return cell;
	}

	/**
	 * Puts the cell into the parent (null removes it) and returns its previous parent.
	 */
	protected mxICell parentForCellChanged(mxICell cell, mxICell parent, int index)
	{
		mxICell previous = cell.getParent();
		// Membership is checked before and after the move. Only cells that enter or leave the
		// model get new ids or lose edge registrations; a move within the model triggers neither.
		boolean wasInModel = contains(cell);

		if (parent != null)
		{
			// Reinserting a cell that is already in place would be a needless removal and
			// insertion.
			if (parent != previous || parent.getIndex(cell) != index)
			{
				parent.insert(cell, index);
			}
		}
		else
		{
			cell.removeFromParent();
		}

		boolean isInModel = contains(cell);

		if (isInModel && !wasInModel)
		{
			cellAdded(cell);
		}
		else if (!isInModel && wasInModel)
		{
			cellRemoved(cell);
		}

		return previous;
	}

	/**
	 * Gives the cell and its descendants unique ids and connects their edges to the terminals.
	 */
	protected void cellAdded(mxICell cell)
	{
		Id id = cell.getId();

		// Ids that are non-empty and unique are kept; empty or duplicate ones are replaced.
		if (id == null || id.isEmpty() || isIdUsedByOther(cell, id))
		{
			cell.setId(new Id(createId(cell)));
		}

		for (int i = 0; i < 2; i++)
		{
			mxICell terminal = cell.getTerminal(i == 0);

			if (terminal != null)
			{
				// Edges keep their terminals while removed, so this puts them back on the
				// terminals' lists.
				terminal.insertEdge(cell, i == 0);
			}
		}

		// Children are handled after the cell, so a parent's id is fixed before its children are
		// checked.
		for (int i = 0; i < cell.getChildCount(); i++)
		{
			cellAdded(cell.getChildAt(i));
		}
	}

	/**
	 * Takes the edges of the removed cell and its descendants off the edge lists of their
	 * terminals; the edges keep their terminals so that they can be added again.
	 */
	protected void cellRemoved(mxICell cell)
	{
		for (int i = 0; i < 2; i++)
		{
			mxICell terminal = cell.getTerminal(i == 0);

			if (terminal != null)
			{
				// The terminal reference is left on the edge so that cellAdded can reconnect it.
				terminal.removeEdge(cell, i == 0);
			}
		}

		for (int i = 0; i < cell.getChildCount(); i++)
		{
			cellRemoved(cell.getChildAt(i));
		}
	}

	private boolean isIdUsedByOther(mxICell cell, Id id)
	{
		// Each call is a full scan, so adding n cells costs about n squared comparisons.
		for (mxICell other : cells())
		{
			if (other != cell && id.equals(other.getId()))
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * Returns a new id that no cell holds: the value's class name starting in lower case (or
	 * "cell") followed by a number.
	 */
	protected String createId(mxICell cell)
	{
		String prefix = "cell";

		if (cell.getValue() instanceof IdContainer)
		{
			String name = cell.getValue().getClass().getSimpleName();
			// E.g. the value class UserTask gives the prefix "userTask".
			prefix = Character.toLowerCase(name.charAt(0)) + name.substring(1);
		}

		String id;

		do
		{
			// nextId only grows, so numbers are never reused after removals. The loop skips any
			// number a cell already holds, e.g. userTask4 when userTask3 exists.
			id = prefix + (++nextId);
		}
		while (getCell(new Id(id)) != null);

		return id;
	}

	public mxICell setTerminal(mxICell edge, mxICell terminal, boolean isSource)
	{
		// Setting the same terminal again records nothing.
		if (terminal != edge.getTerminal(isSource))
		{
			execute(new mxTerminalChange(this, edge, terminal, isSource));
		}

		return terminal;
	}


	protected mxICell terminalForCellChanged(mxICell edge, mxICell terminal, boolean isSource)
	{
		mxICell previous = edge.getTerminal(isSource);

		if (terminal != null)
		{
			terminal.insertEdge(edge, isSource);
		}
		else
		{
			edge.removeFromTerminal(isSource);
		}

		return previous;
	}

	public CellValue setValue(mxICell cell, CellValue value)
	{
		execute(new mxValueChange(this, cell, value));

		return value;
	}

	public String setStyle(mxICell cell, String style)
	{
		execute(new mxStyleChange(this, cell, style));

		return style;
	}

	public mxGeometry setGeometry(mxICell cell, mxGeometry geometry)
	{
		execute(new mxGeometryChange(this, cell, geometry));

		return geometry;
	}

	public boolean setCollapsed(mxICell cell, boolean collapsed)
	{
		// Setting the same state again records nothing.
		if (collapsed != cell.isCollapsed())
		{
			execute(new mxCollapseChange(this, cell, collapsed));
		}

		return collapsed;
	}

	/**
	 * Executes the change and records it in the current edit.
	 */
	protected void execute(AtomicGraphModelChange change)
	{
		// The change runs before it is recorded, so a change that throws leaves no entry. The
		// begin/end pair makes a call outside any transaction close its own edit and notify
		// listeners.
		change.execute();
		beginUpdate();
		currentEdit.add(change);
		endUpdate();
	}

	public void beginUpdate()
	{
		updateLevel++;
	}

	/**
	 * Ends a transaction; the outermost one closes the current edit and tells the listeners.
	 */
	public void endUpdate()
	{
		updateLevel--;

		if (updateLevel == 0)
		{
			// The closed edit becomes lastEdit even when it is empty.
			lastEdit = currentEdit;
			currentEdit = new mxUndoableEdit();

			// A copy is iterated, so a listener may add or remove listeners while being notified.
			for (ModelChangeListener listener : new ArrayList<>(listeners))
			{
				listener.modelChanged();
			}
		}
	}

	/**
	 * Returns the edit of the last finished transaction.
	 */
	public mxUndoableEdit getLastEdit()
	{
		return lastEdit;
	}

	public void addModelChangeListener(ModelChangeListener listener)
	{
		listeners.add(listener);
	}

	public void removeModelChangeListener(ModelChangeListener listener)
	{
		listeners.remove(listener);
	}

	// ---------------------------------------------------------------
	// Static helpers
	// ---------------------------------------------------------------

	/**
	 * Returns the descendants of the root that the filter accepts (all if it is null).
	 */
	public static List<mxICell> filterDescendants(mxGraphModel model, Filter filter)
	{
		return filterDescendants(model, filter, model.getRoot());
	}

	/**
	 * Returns the cell and its descendants that the filter accepts (all if it is null), in
	 * pre-order.
	 */
	public static List<mxICell> filterDescendants(mxGraphModel model, Filter filter, mxICell parent)
	{
		List<mxICell> result = new ArrayList<>();

		if (parent != null)
		{
			if (filter == null || filter.filter(parent))
			{
				result.add(parent);
			}

			// Pre-order: each parent comes before its children.
			for (int i = 0; i < parent.getChildCount(); i++)
			{
				result.addAll(filterDescendants(model, filter, parent.getChildAt(i)));
			}
		}

		return result;
	}

	public static List<mxICell> getChildren(mxGraphModel model, mxICell parent)
	{
		return getChildCells(model, parent, false, false);
	}

	public static List<mxICell> getChildVertices(mxGraphModel model, mxICell parent)
	{
		return getChildCells(model, parent, true, false);
	}

	public static List<mxICell> getChildEdges(mxGraphModel model, mxICell parent)
	{
		return getChildCells(model, parent, false, true);
	}

	/**
	 * Returns the children of the parent that are vertices and/or edges, or all children if both
	 * flags are false.
	 */
	public static List<mxICell> getChildCells(mxGraphModel model, mxICell parent, boolean vertices, boolean edges)
	{
		List<mxICell> result = new ArrayList<>();
		// A null parent gives 0 here, so parent.getChildAt is never reached.
		int childCount = model.getChildCount(parent);

		for (int i = 0; i < childCount; i++)
		{
			mxICell child = parent.getChildAt(i);

			if ((!vertices && !edges) || (vertices && child.isVertex()) || (edges && child.isEdge()))
			{
				result.add(child);
			}
		}

		return result;
	}

	// ---------------------------------------------------------------
	// Atomic changes: execute applies the new state and keeps the old one, so that executing
	// again restores it.
	// ---------------------------------------------------------------

	public static class mxRootChange extends AtomicGraphModelChange
	{

		protected mxICell root;

		public mxRootChange(mxGraphModel model, mxICell root)
		{
			super(model);
			this.root = root;
		}

		@Override
		public void execute()
		{
			// The previous root is stored, so executing again swaps it back.
			root = model.rootChanged(root);
		}

	}

	public static class mxChildChange extends AtomicGraphModelChange
	{

		protected mxICell parent, child;

		protected int index;

		public mxChildChange(mxGraphModel model, mxICell parent, mxICell child, int index)
		{
			super(model);
			this.parent = parent;
			this.child = child;
			this.index = index;
		}

		@Override
		public void execute()
		{
			mxICell previous = child.getParent();
			// The old position is read before the move changes it.
			int previousIndex = (previous != null) ? previous.getIndex(child) : 0;
			model.parentForCellChanged(child, parent, index);
			// Parent and index now describe the old place, so the next execute moves the child
			// back.
			parent = previous;
			index = previousIndex;
		}

	}

	public static class mxTerminalChange extends AtomicGraphModelChange
	{

		protected mxICell cell, terminal;

		protected boolean source;

		public mxTerminalChange(mxGraphModel model, mxICell cell, mxICell terminal, boolean source)
		{
			super(model);
			this.cell = cell;
			this.terminal = terminal;
			this.source = source;
		}

		@Override
		public void execute()
		{
			// The returned previous terminal is kept, so executing again reconnects it.
			terminal = model.terminalForCellChanged(cell, terminal, source);
		}

	}

	public static class mxValueChange extends AtomicGraphModelChange
	{

		protected mxICell cell;

		protected CellValue value;

		public mxValueChange(mxGraphModel model, mxICell cell, CellValue value)
		{
			super(model);
			this.cell = cell;
			this.value = value;
		}

		@Override
		public void execute()
		{
			CellValue previous = cell.getValue();
			cell.setValue(value);
			// The value, style, geometry and collapse changes each keep the replaced state for the
			// next execute.
			value = previous;
		}

	}

	public static class mxStyleChange extends AtomicGraphModelChange
	{

		protected mxICell cell;

		protected String style;

		public mxStyleChange(mxGraphModel model, mxICell cell, String style)
		{
			super(model);
			this.cell = cell;
			this.style = style;
		}

		@Override
		public void execute()
		{
			String previous = cell.getStyle();
			cell.setStyle(style);
			style = previous;
		}

	}

	public static class mxGeometryChange extends AtomicGraphModelChange
	{

		protected mxICell cell;

		protected mxGeometry geometry;

		public mxGeometryChange(mxGraphModel model, mxICell cell, mxGeometry geometry)
		{
			super(model);
			this.cell = cell;
			this.geometry = geometry;
		}

		@Override
		public void execute()
		{
			mxGeometry previous = cell.getGeometry();
			cell.setGeometry(geometry);
			geometry = previous;
		}

	}

	public static class mxCollapseChange extends AtomicGraphModelChange
	{

		protected mxICell cell;

		protected boolean collapsed;

		public mxCollapseChange(mxGraphModel model, mxICell cell, boolean collapsed)
		{
			super(model);
			this.cell = cell;
			this.collapsed = collapsed;
		}

		@Override
		public void execute()
		{
			boolean previous = cell.isCollapsed();
			cell.setCollapsed(collapsed);
			collapsed = previous;
		}

	}

}
