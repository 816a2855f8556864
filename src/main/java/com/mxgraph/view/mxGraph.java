package com.mxgraph.view;

import com.mxgraph.canvas.mxICanvas;
import com.mxgraph.event.GUIEventSource;
import com.mxgraph.event.GuiEventObject;
import com.mxgraph.model.CellValue;
import com.mxgraph.model.ModelChangeListener;
import com.mxgraph.model.StringCellValue;
import com.mxgraph.model.mxGeometry;
import com.mxgraph.model.mxGraphModel;
import com.mxgraph.model.mxICell;
import com.mxgraph.util.ModelUtil;
import com.mxgraph.util.mxConstants;
import com.mxgraph.util.mxPoint;
import com.mxgraph.util.mxRectangle;
import com.mxgraph.util.mxUtils;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The graph: the operations on the cells of a {@link mxGraphModel} with their rules, the
 * {@link GraphView} that places them, the {@link Stylesheet} of their styles and the selection.
 * <p>
 * Geometries are in model units relative to the parent's origin (see GraphView.getOrigin); the
 * view places states at (absolute position + translate) * scale. After every model change the
 * view is computed again and "repaint" is fired.
 * <p>
 * Events: addCells, cellsAdded, moveCells, cellsMoved, removeCells, cellsRemoved, foldCells,
 * cellsFolded, splitEdge, resizeCells, alignCells, labelChanged, repaint.
 */
public class mxGraph extends GUIEventSource
{

	protected mxGraphModel model;

	protected GraphView view;

	protected Stylesheet stylesheet;

	protected mxGraphSelectionModel selectionModel;

	protected int gridSize = 10;

	protected boolean vertexLabelsMovable = false;

	protected boolean edgeLabelsMovable = true;

	protected boolean resetViewOnRootChange = true;

	protected boolean disconnectOnMove = true;

	protected boolean allowDanglingEdges = true;

	protected boolean resetEdgesOnConnect = true;

	protected boolean resetEdgesOnMove = false;

	protected boolean multigraph = true;

	protected boolean connectableEdges = false;

	protected boolean cellsDisconnectable = true;

	protected boolean keepEdgesInForeground = false;

	protected boolean splitEnabled = true;

	protected boolean extendParentsOnAdd = true;

	protected boolean cloneInvalidEdges = false;

	public mxGraph(mxGraphModel model, Stylesheet stylesheet)
	{
		this.model = model;
		this.stylesheet = stylesheet;
		view = new GraphView(this);
		selectionModel = new mxGraphSelectionModel(this);
		model.addModelChangeListener(new ModelChangeListener()
		{
			@Override
			public void modelChanged()
			{
				graphModelChanged();
			}
		});
		// No model change has fired yet, so the view is computed once here.
		view.revalidate();
	}

	/**
	 * Follows a finished model transaction: a new root resets the view, removed cells leave the
	 * selection, the states are computed again and "repaint" is fired.
	 */
	protected void graphModelChanged()
	{
		for (Object change : model.getLastEdit().getChanges())
		{
			if (change instanceof mxGraphModel.mxRootChange)
			{
				// The drilled-into cell may not lie under the new root.
				view.currentRoot = null;

				if (resetViewOnRootChange)
				{
					view.scale = 1;
					view.translate = new mxPoint();
				}
			}
		}

		// Removed cells are collected first, so the selection is not changed while it is iterated.
		// They leave it before the view is computed again.
		List<mxICell> removed = new ArrayList<>();

		for (mxICell cell : selectionModel.getCells())
		{
			if (!model.contains(cell))
			{
				removed.add(cell);
			}
		}

		selectionModel.removeCells(removed);
		refresh();
	}

	public mxGraphModel getModel()
	{
		return model;
	}

	public GraphView getView()
	{
		return view;
	}


	/**
	 * Computes the view again and fires "repaint".
	 */
	public void refresh()
	{
		view.revalidate();
		fireEvent(new GuiEventObject("repaint"));
	}

	/**
	 * Returns the first layer, the parent of the top-level diagram cells.
	 */
	public mxICell getDefaultParent()
	{
		// The root must have a child at index 0.
		return model.getChildAt(model.getRoot(), 0);
	}

	public mxICell getCurrentRoot()
	{
		return view.getCurrentRoot();
	}

	// ---------------------------------------------------------------
	// Settings
	// ---------------------------------------------------------------

	public int getGridSize()
	{
		return gridSize;
	}

	public void setGridSize(int gridSize)
	{
		this.gridSize = gridSize;
	}



	/**
	 * Rounds the value to the grid.
	 */
	public double snap(double value)
	{
		// Example with grid 10: 23 gives 20 and 25 gives 30, while -25 gives -20 because
		// Math.round rounds halves up. A grid of 0 or less leaves the value unchanged.
		return (gridSize > 0) ? Math.round(value / gridSize) * gridSize : value;
	}

	public boolean isVertexLabelsMovable()
	{
		return vertexLabelsMovable;
	}

	public void setVertexLabelsMovable(boolean value)
	{
		vertexLabelsMovable = value;
	}

	public boolean isEdgeLabelsMovable()
	{
		return edgeLabelsMovable;
	}



	public void setResetViewOnRootChange(boolean value)
	{
		resetViewOnRootChange = value;
	}

	public boolean isDisconnectOnMove()
	{
		return disconnectOnMove;
	}

	public void setDisconnectOnMove(boolean value)
	{
		disconnectOnMove = value;
	}

	public boolean isAllowDanglingEdges()
	{
		return allowDanglingEdges;
	}

	public void setAllowDanglingEdges(boolean value)
	{
		allowDanglingEdges = value;
	}


	public void setResetEdgesOnConnect(boolean value)
	{
		resetEdgesOnConnect = value;
	}

	public boolean isResetEdgesOnMove()
	{
		return resetEdgesOnMove;
	}


	public void setMultigraph(boolean value)
	{
		multigraph = value;
	}


	public void setConnectableEdges(boolean value)
	{
		connectableEdges = value;
	}


	public void setCellsDisconnectable(boolean value)
	{
		cellsDisconnectable = value;
	}


	public void setKeepEdgesInForeground(boolean value)
	{
		keepEdgesInForeground = value;
	}

	public boolean isSplitEnabled()
	{
		return splitEnabled;
	}

	public boolean isExtendParentsOnAdd()
	{
		return extendParentsOnAdd;
	}

	public boolean isCloneInvalidEdges()
	{
		return cloneInvalidEdges;
	}

	// ---------------------------------------------------------------
	// Cell properties
	// ---------------------------------------------------------------

	/**
	 * Returns the default vertex or edge style overlaid with the cell's style string.
	 */
	public Map<String, Object> getCellStyle(mxICell cell)
	{
		boolean edge = cell != null && cell.isEdge();

		return stylesheet.getCellStyle((cell != null) ? cell.getStyle() : null,
				edge ? stylesheet.getDefaultEdgeStyle() : stylesheet.getDefaultVertexStyle());
	}

	/**
	 * Sets the key to the value (null removes it) in the style strings of the cells.
	 */
	public void setCellStyles(String key, String value, Collection<mxICell> cells)
	{
		model.beginUpdate();
		try
		{
			for (mxICell cell : cells)
			{
				model.setStyle(cell, setStyle(cell.getStyle(), key, value));
			}
		}
		finally
		{
			model.endUpdate();
		}
	}

	/**
	 * Returns the style string with key=value set in place, appended, or (value null) removed.
	 */
	protected static String setStyle(String style, String key, String value)
	{
		List<String> parts = new ArrayList<>();
		boolean found = false;

		if (style != null && style.length() > 0)
		{
			for (String part : style.split(";"))
			{
				// Only key=value parts match, so a named style equal to the key is kept, and
				// "font" does not match "fontSize=12". Every matching part is replaced or removed.
				// Example: ("pool;fillColor=red", "fillColor", "blue") gives
				// "pool;fillColor=blue", and with null gives "pool".
				if (part.startsWith(key + "="))
				{
					found = true;

					if (value != null)
					{
						parts.add(key + "=" + value);
					}
				}
				else
				{
					parts.add(part);
				}
			}
		}

		if (!found && value != null)
		{
			parts.add(key + "=" + value);
		}

		// Removing the only part gives "", never null.
		return String.join(";", parts);
	}

	/**
	 * Sets the boolean key of the cells to the opposite of its current value in the first cell.
	 */
	public void toggleCellStyles(String key, boolean defaultValue, Collection<mxICell> cells)
	{
		if (cells != null && !cells.isEmpty())
		{
			// The first cell decides for all, so mixed cells all end with the same value, "0" or
			// "1". defaultValue applies when the first cell's style lacks the key.
			boolean value = mxUtils.isTrue(getCellStyle(cells.iterator().next()), key, defaultValue);
			setCellStyles(key, value ? "0" : "1", cells);
		}
	}

	public mxGeometry getCellGeometry(mxICell cell)
	{
		return (cell != null) ? cell.getGeometry() : null;
	}

	/**
	 * Returns the label of the cell: the label of its value, or "".
	 */
	public String convertValueToString(mxICell cell)
	{
		CellValue value = (cell != null) ? cell.getValue() : null;
		String label = (value != null) ? value.getLabel() : null;

		return (label != null) ? label : "";
	}

	/**
	 * Sets the label of the cell's value (a plain value if it has none) in a model transaction.
	 */
	public void cellLabelChanged(mxICell cell, String newValue, boolean autoSize)
	{
		model.beginUpdate();
		try
		{
			CellValue value = cell.getValue();

			if (value == null)
			{
				// A cell without a value gets a StringCellValue. An existing value object is
				// changed in place and then set through the model.
				value = new StringCellValue(newValue);
			}
			else
			{
				value.setLabel(newValue);
			}

			model.setValue(cell, value);
			fireEvent(new GuiEventObject("labelChanged", "cells", Collections.singletonList(cell)));
		}
		finally
		{
			model.endUpdate();
		}
	}

	public boolean isCellVisible(mxICell cell)
	{
		return cell != null && cell.isVisible();
	}

	/**
	 * Returns true if the cell is collapsed in the model or is a sub-process in its compact
	 * size.
	 */
	public boolean isCellCollapsed(mxICell cell)
	{
		return cell != null && (cell.isCollapsed() || ModelUtil.isCollapsedSubProcess(cell));
	}

	/**
	 * Returns true if the cell is placed by its parent edge.
	 */
	public boolean isCellLocked(mxICell cell)
	{
		// A cell whose parent is an edge cannot be moved, resized or edited, and its label cannot
		// be moved.
		return cell != null && cell.getParent() != null && cell.getParent().isEdge();
	}

	public boolean isCellMovable(mxICell cell)
	{
		return !isCellLocked(cell) && mxUtils.isTrue(getCellStyle(cell), mxConstants.STYLE_MOVABLE, true);
	}

	public boolean isCellResizable(mxICell cell)
	{
		return !isCellLocked(cell) && !ModelUtil.isEdge(cell)
				&& mxUtils.isTrue(getCellStyle(cell), mxConstants.STYLE_RESIZABLE, true);
	}

	public boolean isCellEditable(mxICell cell)
	{
		return !isCellLocked(cell) && mxUtils.isTrue(getCellStyle(cell), mxConstants.STYLE_EDITABLE, true);
	}

	public boolean isLabelMovable(mxICell cell)
	{
		return !isCellLocked(cell) && (ModelUtil.isEdge(cell) ? edgeLabelsMovable : vertexLabelsMovable);
	}

	/**
	 * Swimlanes (pools, lanes) and sub-processes can be folded unless their style says
	 * foldable=0.
	 */
	public boolean isCellFoldable(mxICell cell, boolean collapse)
	{
		return (isSwimlane(cell) || ModelUtil.isSubProcess(cell))
				&& mxUtils.isTrue(getCellStyle(cell), mxConstants.STYLE_FOLDABLE, true);
	}

	/**
	 * Returns true for an edge if edges may be connected, else the cell's connectable flag.
	 */
	public boolean isCellConnectable(mxICell cell)
	{
		return cell != null && (cell.isEdge() ? connectableEdges : cell.isConnectable());
	}

	/**
	 * Returns true if the cell is drawn as a swimlane (style shape=swimlane).
	 */
	public boolean isSwimlane(mxICell cell)
	{
		// Children of the root (layers) never count, whatever their shape.
		return cell != null && !cell.isEdge() && cell.getParent() != model.getRoot()
				&& mxConstants.SHAPE_SWIMLANE.equals(getCellStyle(cell).get(mxConstants.STYLE_SHAPE));
	}

	/**
	 * Returns true for a swimlane whose style names a vertical one (verticalPool, verticalLane).
	 */
	public boolean isVerticalSwimlane(mxICell cell)
	{
		// Only the start of the raw style string counts, so "vertical" must begin the first name.
		return isSwimlane(cell) && cell.getStyle() != null && cell.getStyle().startsWith("vertical");
	}

	public boolean isCollapsedSwimlane(mxICell cell)
	{
		return isSwimlane(cell) && isCellCollapsed(cell);
	}

	public boolean isValidRoot(mxICell cell)
	{
		return cell != null;
	}

	/**
	 * Returns true if the cells may be dropped into the target: a swimlane, or an expanded cell
	 * with children.
	 */
	public boolean isValidDropTarget(mxICell target, Collection<mxICell> cells)
	{
		// An empty vertex that is not a swimlane takes no dropped cells.
		return target != null && !target.isEdge()
				&& (isSwimlane(target) || (target.getChildCount() > 0 && !isCellCollapsed(target)));
	}

	/**
	 * Returns true if the single cell may be inserted into the edge, splitting it. The two new
	 * connections are validated if the cell is already in the model (a new cell has no place
	 * yet that the rules could judge).
	 */
	public boolean isSplitTarget(mxICell target, Collection<mxICell> cells)
	{
		if (target != null && target.isEdge() && cells != null && cells.size() == 1)
		{
			mxICell cell = cells.iterator().next();
			mxICell source = target.getTerminal(true);
			mxICell terminal = target.getTerminal(false);

			// The cell must not be either end already. Only a cell already in the model is checked
			// as new source→cell and cell→target connections made by the same edge object.
			return isCellConnectable(cell) && cell != source && cell != terminal
					&& (!model.contains(cell) || (getEdgeValidationError(target, source, cell) == null
							&& getEdgeValidationError(target, cell, terminal) == null));
		}

		return false;
	}

	// ---------------------------------------------------------------
	// Connections
	// ---------------------------------------------------------------

	public List<mxICell> getEdges(mxICell cell)
	{
		return getEdges(cell, null, true, true);
	}

	/**
	 * Returns the incoming and/or outgoing edges of the cell, only those inside the parent if it
	 * is not null.
	 */
	public List<mxICell> getEdges(mxICell cell, mxICell parent, boolean incoming, boolean outgoing)
	{
		List<mxICell> result = new ArrayList<>();
		int count = (cell != null) ? cell.getEdgeCount() : 0;

		for (int i = 0; i < count; i++)
		{
			mxICell edge = cell.getEdgeAt(i);

			if ((parent == null || edge.getParent() == parent)
					&& ((incoming && edge.getTerminal(false) == cell) || (outgoing && edge.getTerminal(true) == cell)))
			{
				result.add(edge);
			}
		}

		return result;
	}

	public List<mxICell> getConnections(mxICell cell)
	{
		return getEdges(cell);
	}

	public List<mxICell> getConnections(mxICell cell, mxICell parent)
	{
		return getEdges(cell, parent, true, true);
	}

	public List<mxICell> getIncomingEdges(mxICell cell)
	{
		return getEdges(cell, null, true, false);
	}

	public List<mxICell> getIncomingEdges(mxICell cell, mxICell parent)
	{
		return getEdges(cell, parent, true, false);
	}

	public List<mxICell> getOutgoingEdges(mxICell cell)
	{
		return getEdges(cell, null, false, true);
	}

	public List<mxICell> getOutgoingEdges(mxICell cell, mxICell parent)
	{
		return getEdges(cell, parent, false, true);
	}

	public List<mxICell> getChildVertices(mxICell parent)
	{
		return mxGraphModel.getChildVertices(model, parent);
	}

	/**
	 * Returns null if the edge may connect source and target, else the error message ("" if it
	 * has no text): both ends must be connectable, there must be no second edge between them
	 * unless the graph is a multigraph, and validateEdge must accept it.
	 */
	public String getEdgeValidationError(mxICell edge, mxICell source, mxICell target)
	{
		// "" means rejected without text and null means accepted, so callers must compare with
		// null, not test for emptiness.
		if (source == null || target == null)
		{
			return allowDanglingEdges ? null : "";
		}

		if (!isCellConnectable(source) || !isCellConnectable(target))
		{
			return "";
		}

		if (!multigraph)
		{
			for (mxICell other : getEdges(source))
			{
				// An edge in either direction counts as a second edge. The edge being checked is
				// skipped, so reconnecting it is not refused because of itself.
				if (other != edge && ((other.getTerminal(true) == source && other.getTerminal(false) == target)
						|| (other.getTerminal(true) == target && other.getTerminal(false) == source)))
				{
					return "";
				}
			}
		}

		return validateEdge(edge, source, target);
	}

	/**
	 * Hook for the rules of connections: returns an error message or null.
	 */
	public String validateEdge(mxICell edge, mxICell source, mxICell target)
	{
		return null;
	}

	/**
	 * Hook for the rules of a single cell: returns an error message or null.
	 */
	public String validateCell(mxICell cell, Map<Object, Object> context)
	{
		return null;
	}


	public void cellConnected(mxICell edge, mxICell terminal, boolean source)
	{
		model.setTerminal(edge, terminal, source);

		// Control points routed for the old terminal are cleared.
		if (resetEdgesOnConnect)
		{
			resetEdge(edge);
		}
	}

	/**
	 * Removes the control points of the edges connected to the cells whose other end is not one
	 * of the cells.
	 */
	public void resetEdges(Collection<mxICell> cells)
	{
		model.beginUpdate();
		try
		{
			for (mxICell cell : cells)
			{
				for (mxICell edge : getEdges(cell))
				{
					// Edges with both ends among the cells keep their points, since they move with
					// them. All others are reset.
					if (!cells.contains(edge.getTerminal(true)) || !cells.contains(edge.getTerminal(false)))
					{
						resetEdge(edge);
					}
				}
			}
		}
		finally
		{
			model.endUpdate();
		}
	}

	public void resetEdge(mxICell edge)
	{
		mxGeometry geo = edge.getGeometry();

		if (geo != null && geo.getPoints() != null && !geo.getPoints().isEmpty())
		{
			// The geometry is cloned and set through the model, never changed in place, like every
			// geometry change here.
			geo = geo.clone();
			geo.setPoints(null);
			model.setGeometry(edge, geo);
		}
	}

	// ---------------------------------------------------------------
	// Adding cells
	// ---------------------------------------------------------------

	/**
	 * Adds the edge to the parent; if it is null, to the nearest common ancestor of the
	 * terminals that is not one of them.
	 */
	public mxICell addEdge(mxICell edge, mxICell parent, mxICell source, mxICell target)
	{
		if (parent == null)
		{
			parent = model.getNearestCommonAncestor(source, target);

			// If one terminal contains the other, the common ancestor is that terminal. The edge
			// goes one level up so it is never a child of its own terminal.
			if (parent != null && (parent == source || parent == target))
			{
				parent = parent.getParent();
			}
		}

		addCells(Collections.singletonList(edge), parent, -1, source, target);

		return edge;
	}

	/**
	 * Adds the cells to the parent (default parent if null) at the index (appended if negative),
	 * connecting them to source and target if given.
	 */
	public Collection<mxICell> addCells(Collection<mxICell> cells, mxICell parent, int index, mxICell source, mxICell target)
	{
		if (parent == null)
		{
			parent = getDefaultParent();
		}

		if (index < 0)
		{
			// A negative index appends after the current children.
			index = model.getChildCount(parent);
		}

		model.beginUpdate();
		try
		{
			cellsAdded(cells, parent, index, source, target, false);
			fireEvent(new GuiEventObject("addCells", "cells", cells, "parent", parent, "index", index, "source", source,
					"target", target));
		}
		finally
		{
			model.endUpdate();
		}

		return cells;
	}

	/**
	 * Puts the cells into the parent from the index on. With absolute, the geometries are taken as
	 * relative to the previous parent (absolute for cells without parent) and converted to the new
	 * parent. Parents are extended and children constrained if enabled; source and target are
	 * connected.
	 */
	public void cellsAdded(Collection<mxICell> cells, mxICell parent, int index, mxICell source, mxICell target,
			boolean absolute)
	{
		if (cells == null || parent == null)
		{
			return;
		}

		model.beginUpdate();
		try
		{
			// The new parent's origin is taken once, before any cell is moved into it.
			mxPoint o2 = view.getOrigin(parent);

			for (mxICell cell : cells)
			{
				mxICell previous = cell.getParent();

				// The geometry is relative to the previous parent. Adding o1 - o2 keeps the
				// absolute position: with o1 (100,50), o2 (40,20) and x 10, x becomes 70, and 100
				// + 10 = 40 + 70.
				if (absolute && previous != parent && cell.getGeometry() != null)
				{
					mxPoint o1 = view.getOrigin(previous);
					mxGeometry geo = cell.getGeometry().clone();
					geo.translate(o1.getX() - o2.getX(), o1.getY() - o2.getY());
					model.setGeometry(cell, geo);
				}

				// The index shifts when a cell is moved from before it within the parent
				if (previous == parent && parent.getIndex(cell) < index)
				{
					index--;
				}

				// Post-increment keeps the cells in the order given. For a move within the parent,
				// the adjusted index above accounts for the cell leaving its old place first.
				model.add(parent, cell, index++);

				if (extendParentsOnAdd && isExtendParent(cell))
				{
					extendParent(cell);
				}

				// This runs after extendParent, which only grows the parent's width and height.
				// Negative positions and the title area are left to this step.
				constrainChild(cell);

				if (source != null)
				{
					cellConnected(cell, source, true);
				}

				if (target != null)
				{
					cellConnected(cell, target, false);
				}
			}

			fireEvent(new GuiEventObject("cellsAdded", "cells", cells, "parent", parent, "index", index, "source",
					source, "target", target, "absolute", absolute));
		}
		finally
		{
			model.endUpdate();
		}
	}

	public boolean isExtendParent(mxICell cell)
	{
		return cell != null && !cell.isEdge();
	}

	/**
	 * Grows the parent vertex (unless collapsed) so that it holds the cell.
	 */
	public void extendParent(mxICell cell)
	{
		mxICell parent = (cell != null) ? cell.getParent() : null;
		mxGeometry geo = getCellGeometry(cell);
		mxGeometry p = getCellGeometry(parent);

		// The parent only grows, never moves. Example: a parent 100x80 and a child 50x30 at
		// (70,60) give a parent 120x90.
		if (parent != null && parent.isVertex() && p != null && geo != null && !geo.isRelative()
				&& !isCellCollapsed(parent)
				&& (p.getWidth() < geo.getX() + geo.getWidth() || p.getHeight() < geo.getY() + geo.getHeight()))
		{
			p = p.clone();
			p.setWidth(Math.max(p.getWidth(), geo.getX() + geo.getWidth()));
			p.setHeight(Math.max(p.getHeight(), geo.getY() + geo.getHeight()));
			model.setGeometry(parent, p);
		}
	}

	/**
	 * Moves the vertex into the area of its parent vertex (for a swimlane: without its title
	 * area of style startSize, at the left or, if vertical, at the top).
	 */
	public void constrainChild(mxICell cell)
	{
		mxICell parent = (cell != null) ? cell.getParent() : null;
		mxGeometry geo = getCellGeometry(cell);
		mxGeometry p = getCellGeometry(parent);

		if (parent != null && cell.isVertex() && parent.isVertex() && p != null && geo != null
				&& !geo.isRelative() && !isCellCollapsed(parent))
		{
			double start = isSwimlane(parent) ? mxUtils.getDouble(getCellStyle(parent), mxConstants.STYLE_STARTSIZE, 0) : 0;
			double left = isVerticalSwimlane(parent) ? 0 : start;
			double top = isVerticalSwimlane(parent) ? start : 0;
			// Example: a horizontal swimlane 200x100 with startSize 30 and a child 40x20 at
			// (10,90) gives x = max(30, min(10,160)) = 30 and y = max(0, min(90,80)) = 80. A child
			// larger than its parent ends up at left or top, because max is applied last.
			double x = Math.max(left, Math.min(geo.getX(), p.getWidth() - geo.getWidth()));
			double y = Math.max(top, Math.min(geo.getY(), p.getHeight() - geo.getHeight()));

			if (x != geo.getX() || y != geo.getY())
			{
				geo = geo.clone();
				geo.setX(x);
				geo.setY(y);
				model.setGeometry(cell, geo);
			}
		}
	}

	// ---------------------------------------------------------------
	// Cloning, moving, removing
	// ---------------------------------------------------------------

	public List<mxICell> cloneCells(Collection<mxICell> cells)
	{
		return cloneCells(cells, true);
	}

	/**
	 * Returns deep copies of the cells (with their descendants) whose geometries are converted to
	 * absolute positions. Edges among the copies are connected to the copies of their terminals;
	 * others have no terminals and are left out unless allowInvalidEdges or dangling edges are
	 * allowed.
	 */
	public List<mxICell> cloneCells(Collection<mxICell> cells, boolean allowInvalidEdges)
	{
		Map<mxICell, mxICell> clones = new HashMap<>();
		List<mxICell> result = new ArrayList<>();

		for (mxICell cell : cells)
		{
			mxICell clone = cloneCell(cell, clones);
			// The origin of the original's parent is added, making the clone's geometry absolute
			// for a later cellsAdded with absolute.
			mxPoint origin = view.getOrigin(cell.getParent());

			if (clone.getGeometry() != null)
			{
				clone.getGeometry().translate(origin.getX(), origin.getY());
			}

			result.add(clone);
		}

		// The map also holds descendants, so edges inside a cloned container get their cloned
		// terminals. HashMap order means edges are inserted at their terminals in no fixed order.
		for (Map.Entry<mxICell, mxICell> entry : clones.entrySet())
		{
			for (int i = 0; i < 2; i++)
			{
				mxICell terminal = clones.get(entry.getKey().getTerminal(i == 0));

				if (terminal != null)
				{
					terminal.insertEdge(entry.getValue(), i == 0);
				}
				else if (entry.getKey().isEdge() && !allowInvalidEdges && !allowDanglingEdges)
				{
					// Only top-level results are dropped. A nested edge without a cloned terminal
					// stays inside its cloned parent. A second removal of the same edge does
					// nothing.
					result.remove(entry.getValue());
				}
			}
		}

		return result;
	}

	private mxICell cloneCell(mxICell cell, Map<mxICell, mxICell> clones)
	{
		mxICell clone = cell.clone();
		clones.put(cell, clone);

		for (int i = 0; i < cell.getChildCount(); i++)
		{
			clone.insert(cloneCell(cell.getChildAt(i), clones));
		}

		return clone;
	}

	/**
	 * Moves (or clones and moves) the cells by dx, dy and into the target if given.
	 */
	public Collection<mxICell> moveCells(Collection<mxICell> cells, double dx, double dy, boolean clone, mxICell target,
			Point location)
	{
		// With no offset, no clone and no target, nothing happens and the cells are returned as
		// given.
		if (cells != null && (dx != 0 || dy != 0 || clone || target != null))
		{
			model.beginUpdate();
			try
			{
				if (clone)
				{
					cells = cloneCells(cells, cloneInvalidEdges);

					if (target == null)
					{
						// Clones have no parent yet, so without a target they go to the default
						// parent.
						target = getDefaultParent();
					}
				}

				// Only a real move disconnects edges, and only when dangling edges are allowed.
				// Cells are constrained only without a target, because cellsAdded constrains them
				// inside the target.
				cellsMoved(cells, dx, dy, !clone && disconnectOnMove && allowDanglingEdges, target == null);

				if (target != null)
				{
					// With absolute, geometries relative to the old parent are converted to the
					// target's origin. Clones have no parent and are already absolute from
					// cloneCells.
					cellsAdded(cells, target, model.getChildCount(target), null, null, true);
				}

				fireEvent(new GuiEventObject("moveCells", "cells", cells, "dx", dx, "dy", dy, "clone", clone, "target",
						target, "location", location));
			}
			finally
			{
				model.endUpdate();
			}
		}

		return cells;
	}

	/**
	 * Translates the geometries of the cells (the offset of relative vertices), disconnecting
	 * edges from terminals that are not moved and constraining the cells to their parents if
	 * asked.
	 */
	public void cellsMoved(Collection<mxICell> cells, double dx, double dy, boolean disconnect, boolean constrain)
	{
		// A zero offset changes nothing and fires no event.
		if (cells != null && (dx != 0 || dy != 0))
		{
			model.beginUpdate();
			try
			{
				for (mxICell cell : cells)
				{
					mxGeometry geo = cell.getGeometry();

					if (disconnect && cell.isEdge())
					{
						for (int i = 0; i < 2; i++)
						{
							// An edge end whose terminal is not among the moved cells is detached.
							// Ends that move along stay connected.
							if (cell.getTerminal(i == 0) != null && !cells.contains(cell.getTerminal(i == 0)))
							{
								model.setTerminal(cell, null, i == 0);
							}
						}
					}

					if (geo != null)
					{
						geo = geo.clone();

						// A relative vertex keeps its x and y. Only its offset moves by dx, dy.
						if (geo.isRelative() && cell.isVertex())
						{
							mxPoint offset = (geo.getOffset() != null) ? geo.getOffset() : new mxPoint();
							geo.setOffset(new mxPoint(offset.getX() + dx, offset.getY() + dy));
						}
						else
						{
							geo.translate(dx, dy);
						}

						model.setGeometry(cell, geo);
					}

					// Cells not in the model, such as fresh clones, have no parent to be
					// constrained to.
					if (constrain && model.contains(cell))
					{
						constrainChild(cell);
					}
				}

				if (resetEdgesOnMove)
				{
					resetEdges(cells);
				}

				fireEvent(new GuiEventObject("cellsMoved", "cells", cells, "dx", dx, "dy", dy, "disconnect", disconnect));
			}
			finally
			{
				model.endUpdate();
			}
		}
	}

	/**
	 * Removes the selected cells with their edges.
	 */
	public Collection<mxICell> removeCells()
	{
		return removeCells(getSelectionCells(), true);
	}

	/**
	 * Removes the cells, with the edges connected to them and their descendants if includeEdges.
	 */
	public Collection<mxICell> removeCells(Collection<mxICell> cells, boolean includeEdges)
	{
		Set<mxICell> all = new LinkedHashSet<>(cells);

		if (includeEdges)
		{
			for (mxICell cell : cells)
			{
				for (mxICell descendant : mxGraphModel.filterDescendants(model, null, cell))
				{
					all.addAll(getEdges(descendant));
				}
			}
		}

		List<mxICell> result = new ArrayList<>(all);
		model.beginUpdate();
		try
		{
			cellsRemoved(result);
			fireEvent(new GuiEventObject("removeCells", "cells", result, "includeEdges", includeEdges));
		}
		finally
		{
			model.endUpdate();
		}

		return result;
	}

	protected void cellsRemoved(Collection<mxICell> cells)
	{
		if (cells != null && !cells.isEmpty())
		{
			model.beginUpdate();
			try
			{
				for (mxICell cell : cells)
				{
					model.remove(cell);
				}

				fireEvent(new GuiEventObject("cellsRemoved", "cells", cells));
			}
			finally
			{
				model.endUpdate();
			}
		}
	}

	/**
	 * Moves the single cell by dx, dy into the parent of the edge and connects it between the
	 * edge's source and a copy of the edge that runs on to the target. Returns the copy.
	 */
	public mxICell splitEdge(mxICell edge, Collection<mxICell> cells, double dx, double dy)
	{
		mxICell parent = edge.getParent();
		mxICell cell = cells.iterator().next();
		mxICell newEdge;

		model.beginUpdate();
		try
		{
			// The cell is moved first and then converted into the edge's parent. Only the first of
			// the cells is connected.
			cellsMoved(cells, dx, dy, false, false);
			cellsAdded(cells, parent, model.getChildCount(parent), null, null, true);
			newEdge = edge.clone();
			// The copy is connected to the old target before the old edge is reconnected. In the
			// other order, edge.getTerminal(false) would already be the cell.
			cellsAdded(Collections.singletonList(newEdge), parent, model.getChildCount(parent), cell,
					edge.getTerminal(false), false);
			cellConnected(edge, cell, false);
			fireEvent(new GuiEventObject("splitEdge", "edge", edge, "cells", cells, "newEdge", newEdge, "dx", dx, "dy", dy));
		}
		finally
		{
			model.endUpdate();
		}

		return newEdge;
	}

	/**
	 * Returns the deepest cell under the view point (x, y) that the cells may be dropped into
	 * (isValidDropTarget) or, if splitting is enabled, an edge they may split; cell is the cell
	 * under the point if the caller knows it. Returns null if there is none.
	 */
	public mxICell getDropTarget(Collection<mxICell> cells, Point pt, mxICell cell)
	{
		if (cell == null && pt != null)
		{
			cell = getCellAt(pt.getX(), pt.getY(), cells);
		}

		if (cell != null && cell.isEdge())
		{
			if (splitEnabled && isSplitTarget(cell, cells))
			{
				return cell;
			}

			// An edge that cannot be split passes the search on to its parent.
			cell = cell.getParent();
		}

		while (cell != null && cell != model.getRoot() && !isValidDropTarget(cell, cells))
		{
			cell = cell.getParent();
		}

		// The root itself is never returned.
		return (cell != model.getRoot()) ? cell : null;
	}

	/**
	 * Returns the topmost shown cell at the view point (x, y) that is neither one of the excluded
	 * cells nor inside one: an edge within a few pixels of its line or on its label, a vertex on
	 * its bounds.
	 */
	public mxICell getCellAt(double x, double y, Collection<mxICell> excluded)
	{
		List<mxCellState> states = new ArrayList<>(view.getStates());
		// States are tried in reverse, so the last drawn, topmost cell wins.
		Collections.reverse(states);

		for (mxCellState state : states)
		{
			mxICell cell = state.getCell();

			if (excluded != null && isAncestorOfAny(excluded, cell))
			{
				continue;
			}

			if (cell.isEdge())
			{
				for (int i = 1; i < state.getAbsolutePointCount(); i++)
				{
					if (distanceToSegment(x, y, state.getAbsolutePoint(i - 1), state.getAbsolutePoint(i)) <= mxConstants.DEFAULT_HOTSPOT)
					{
						return cell;
					}
				}

				// An empty label is not hit-tested.
				if (state.getLabel().length() > 0 && state.getLabelBounds().contains(x, y))
				{
					return cell;
				}
			}
			else if (state.contains(x, y))
			{
				return cell;
			}
		}

		return null;
	}

	private static boolean isAncestorOfAny(Collection<mxICell> cells, mxICell cell)
	{
		for (mxICell ancestor : cells)
		{
			if (ModelUtil.isAncestor(ancestor, cell))
			{
				return true;
			}
		}

		return false;
	}

	private static double distanceToSegment(double x, double y, mxPoint p0, mxPoint p1)
	{
		double dx = p1.getX() - p0.getX();
		double dy = p1.getY() - p0.getY();
		double length = dx * dx + dy * dy;
		// t is the projection clamped to [0,1], so a point beyond an end measures to that end, and
		// a zero-length segment measures to p0. Example: p0 (0,0), p1 (10,0) and point (15,3) give
		// t 1 and a distance of about 5.83.
		double t = (length > 0) ? Math.max(0, Math.min(1, ((x - p0.getX()) * dx + (y - p0.getY()) * dy) / length)) : 0;

		return Math.hypot(x - (p0.getX() + t * dx), y - (p0.getY() + t * dy));
	}

	// ---------------------------------------------------------------
	// Folding and resizing
	// ---------------------------------------------------------------

	/**
	 * Returns the cells that can be folded in the given direction.
	 */
	public List<mxICell> getFoldableCells(Collection<mxICell> cells, boolean collapse)
	{
		List<mxICell> result = new ArrayList<>();

		if (cells != null)
		{
			for (mxICell cell : cells)
			{
				if (collapse != isCellCollapsed(cell) && isCellFoldable(cell, collapse))
				{
					result.add(cell);
				}
			}
		}

		return result;
	}

	/**
	 * Collapses or expands the cells (the foldable selected ones if null).
	 */
	public List<mxICell> foldCells(boolean collapse, boolean recurse, List<mxICell> cells)
	{
		if (cells == null)
		{
			cells = getFoldableCells(getSelectionCells(), collapse);
		}

		model.beginUpdate();
		try
		{
			cellsFolded(cells, collapse, recurse);
			fireEvent(new GuiEventObject("foldCells", "cells", cells, "collapse", collapse, "recurse", recurse));
		}
		finally
		{
			model.endUpdate();
		}

		return cells;
	}

	/**
	 * Sets the collapsed state of the cells that are not yet in it and swaps their bounds with
	 * the alternate bounds; with recurse also their descendants.
	 */
	public void cellsFolded(List<mxICell> cells, boolean collapse, boolean recurse)
	{
		if (cells != null && !cells.isEmpty())
		{
			model.beginUpdate();
			try
			{
				for (mxICell cell : cells)
				{
					// Checked again because a recursive call or a repeated cell may already be in
					// that state.
					if (collapse != isCellCollapsed(cell))
					{
						model.setCollapsed(cell, collapse);
						swapBounds(cell, collapse);

						if (isExtendParent(cell))
						{
							// An expanded cell may now exceed its parent, which is grown to hold
							// it.
							extendParent(cell);
						}

						if (recurse)
						{
							cellsFolded(mxGraphModel.getChildren(model, cell), collapse, recurse);
						}
					}
				}

				fireEvent(new GuiEventObject("cellsFolded", "cells", cells, "collapse", collapse, "recurse", recurse));
			}
			finally
			{
				model.endUpdate();
			}
		}
	}

	/**
	 * Exchanges the size of the cell with its alternate bounds, keeping its position.
	 */
	public void swapBounds(mxICell cell, boolean willCollapse)
	{
		mxGeometry geo = getCellGeometry(cell);

		if (geo != null && geo.getAlternateBounds() != null)
		{
			geo = geo.clone();
			// The alternate bounds take the current position first, so after the swap the cell
			// keeps x and y and only its size changes.
			geo.getAlternateBounds().setX(geo.getX());
			geo.getAlternateBounds().setY(geo.getY());
			geo.swap();
			model.setGeometry(cell, geo);
		}
	}

	public void resizeCell(mxICell cell, mxRectangle bounds)
	{
		resizeCells(Collections.singletonList(cell), Collections.singletonList(bounds));
	}

	/**
	 * Sets the bounds (in the coordinates of the parents) of the cells, extending their parents.
	 */
	public void resizeCells(List<mxICell> cells, List<mxRectangle> bounds)
	{
		model.beginUpdate();
		try
		{
			for (int i = 0; i < cells.size(); i++)
			{
				mxICell cell = cells.get(i);
				mxGeometry geo = getCellGeometry(cell);

				if (geo != null)
				{
					geo = geo.clone();
					mxRectangle rect = bounds.get(i);

					// Relative geometries keep x and y. Cells and bounds are paired by index, so
					// bounds needs at least as many entries.
					if (!geo.isRelative())
					{
						geo.setX(rect.getX());
						geo.setY(rect.getY());
					}

					geo.setWidth(rect.getWidth());
					geo.setHeight(rect.getHeight());
					model.setGeometry(cell, geo);

					if (isExtendParent(cell))
					{
						extendParent(cell);
					}
				}
			}

			fireEvent(new GuiEventObject("resizeCells", "cells", cells, "bounds", bounds));
		}
		finally
		{
			model.endUpdate();
		}
	}

	/**
	 * Aligns the vertices (the selected ones if null) at their left, center, right, top, middle
	 * or bottom, at param or at the first cell.
	 */
	public Collection<mxICell> alignCells(String align, Collection<mxICell> cells, Object param)
	{
		if (cells == null)
		{
			cells = getSelectionCells();
		}

		model.beginUpdate();
		try
		{
			for (mxICell cell : cells)
			{
				mxGeometry geo = getCellGeometry(cell);

				if (geo != null && cell.isVertex())
				{
					geo = geo.clone();

					// param is taken once, from the first vertex with a geometry, and reused for
					// all. Example: "right" with the first cell at x 10, width 50 gives 60, so a
					// cell of width 30 gets x 30. An unknown align means left.
					if (param == null)
					{
						param = align.equals("center") ? geo.getCenterX() : align.equals("right") ? geo.getX() + geo.getWidth()
								: align.equals("top") ? geo.getY() : align.equals("middle") ? geo.getCenterY()
										: align.equals("bottom") ? geo.getY() + geo.getHeight() : geo.getX();
					}

					// param must print as a number, or Double.parseDouble throws
					// NumberFormatException.
					double value = Double.parseDouble(String.valueOf(param));

					switch (align)
					{
						case "center": geo.setX(value - geo.getWidth() / 2); break;
						case "right": geo.setX(value - geo.getWidth()); break;
						case "top": geo.setY(value); break;
						case "middle": geo.setY(value - geo.getHeight() / 2); break;
						case "bottom": geo.setY(value - geo.getHeight()); break;
						default: geo.setX(value);
					}

					model.setGeometry(cell, geo);
				}
			}

			fireEvent(new GuiEventObject("alignCells", "cells", cells, "align", align));
		}
		finally
		{
			model.endUpdate();
		}

		return cells;
	}

	/**
	 * Returns the visible vertices of the parent without incoming edges that have outgoing ones
	 * (the reverse if invert); edges outside the parent do not count if isolate.
	 */
	public List<mxICell> findTreeRoots(mxICell parent, boolean isolate, boolean invert)
	{
		List<mxICell> roots = new ArrayList<>();

		for (mxICell cell : getChildVertices(parent))
		{
			if (isCellVisible(cell))
			{
				int in = getEdges(cell, isolate ? parent : null, true, false).size();
				int out = getEdges(cell, isolate ? parent : null, false, true).size();

				// Vertices without any counted edges are never roots.
				if (invert ? (out == 0 && in > 0) : (in == 0 && out > 0))
				{
					roots.add(cell);
				}
			}
		}

		return roots;
	}

	// ---------------------------------------------------------------
	// Drawing
	// ---------------------------------------------------------------

	/**
	 * Draws the states of the cell and its descendants (edges after all vertices if edges are
	 * kept in the foreground), each followed by its label.
	 */
	public void drawCell(mxICanvas canvas, mxICell cell)
	{
		List<mxCellState> states = view.getStates(mxGraphModel.filterDescendants(model, null, cell));

		if (keepEdgesInForeground)
		{
			List<mxCellState> edges = new ArrayList<>();

			for (mxCellState state : states)
			{
				if (state.getCell().isEdge())
				{
					edges.add(state);
				}
			}

			// Edges move to the end in their previous relative order. Labels are drawn right after
			// their cell, so later cells can cover them.
			states.removeAll(edges);
			states.addAll(edges);
		}

		for (mxCellState state : states)
		{
			canvas.drawCell(state);

			if (state.getLabel() != null && state.getLabel().length() > 0)
			{
				canvas.drawLabel(state.getLabel(), state);
			}
		}
	}

	/**
	 * Returns the union of the view bounds (or bounding boxes with labels) of the shown cells,
	 * with their descendants and connected edges if asked, or null if none is shown.
	 */
	public mxRectangle getBoundsForCells(Collection<mxICell> cells, boolean includeEdges, boolean includeDescendants,
			boolean boundingBox)
	{
		Set<mxICell> all = new HashSet<>();

		for (mxICell cell : cells)
		{
			all.addAll(includeDescendants ? mxGraphModel.filterDescendants(model, null, cell) : Collections.singletonList(cell));
		}

		if (includeEdges)
		{
			// A copy is iterated because all grows inside the loop.
			for (mxICell cell : new ArrayList<>(all))
			{
				all.addAll(getEdges(cell));
			}
		}

		mxRectangle result = null;

		for (mxCellState state : view.getStates(all))
		{
			mxRectangle bounds = boundingBox ? state.getBoundingBox() : state;

			if (result == null)
			{
				// The first bounds are copied, so adding to the result never changes a state.
				result = new mxRectangle(bounds);
			}
			else
			{
				result.add(bounds);
			}
		}

		return result;
	}

	// ---------------------------------------------------------------
	// Selection
	// ---------------------------------------------------------------

	public mxGraphSelectionModel getSelectionModel()
	{
		return selectionModel;
	}

	public mxICell getSelectionCell()
	{
		return selectionModel.getCell();
	}

	public List<mxICell> getSelectionCells()
	{
		return selectionModel.getCells();
	}



	public boolean isSelectionEmpty()
	{
		return selectionModel.isEmpty();
	}

	public boolean isCellSelected(mxICell cell)
	{
		return selectionModel.isSelected(cell);
	}

	public void setSelectionCell(mxICell cell)
	{
		selectionModel.setCell(cell);
	}

	public void setSelectionCells(Collection<mxICell> cells)
	{
		selectionModel.setCells(cells);
	}

	public void addSelectionCell(mxICell cell)
	{
		selectionModel.addCell(cell);
	}

	public void removeSelectionCell(mxICell cell)
	{
		selectionModel.removeCell(cell);
	}

	public void clearSelection()
	{
		selectionModel.clear();
	}

}
