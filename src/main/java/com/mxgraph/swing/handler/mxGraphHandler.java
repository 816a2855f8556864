package com.mxgraph.swing.handler;

import com.mxgraph.canvas.mxGraphics2DCanvas;
import com.mxgraph.model.mxGeometry;
import com.mxgraph.model.mxICell;
import com.mxgraph.swing.mxGraphComponent;
import com.mxgraph.swing.view.mxInteractiveCanvas;
import com.mxgraph.util.ModelUtil;
import com.mxgraph.util.mxRectangle;
import com.mxgraph.view.mxCellState;
import com.mxgraph.view.mxGraph;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * The mouse gestures of a graph component. A press on a folding icon folds or unfolds the cell;
 * on a handle of the single selected resizable vertex resizes it; in the middle of a connectable
 * vertex (the title band of a swimlane) drags a new edge to another cell; elsewhere on a cell
 * selects it (shift or control toggles) and a drag moves the selection into the drop target
 * under the mouse; on the background (or the body of a swimlane) a drag selects with a rubber
 * band. A double click edits the label.
 */
public class mxGraphHandler extends MouseAdapter
{

	/**
	 * The gesture in progress. It stays NONE after a press that starts nothing: a folding icon, a
	 * double click on a cell, a toggle that deselects, or a non-left button.
	 */
	protected enum Mode
	{
		NONE, SELECT, MOVE, RUBBERBAND, CONNECT, RESIZE
	}

	/** Pixels the mouse must move before a press becomes a drag. */
	protected static final int TOLERANCE = 3;

	/**
	 * Side of a square handle in screen pixels, centred on its point: a handle at x 100 covers x
	 * 97 to 103.
	 */
	protected static final int HANDLE_SIZE = 7;

	/** Relative positions of the resize handles. */
	protected static final double[][] HANDLES = { { 0, 0 }, { 0.5, 0 }, { 1, 0 }, { 0, 0.5 }, { 1, 0.5 }, { 0, 1 },
			{ 0.5, 1 }, { 1, 1 } };

	/**
	 * Parallel to HANDLES: entry i is the cursor of handle i, so both arrays must keep the same
	 * order.
	 */
	protected static final int[] HANDLE_CURSORS = { Cursor.NW_RESIZE_CURSOR, Cursor.N_RESIZE_CURSOR, Cursor.NE_RESIZE_CURSOR,
			Cursor.W_RESIZE_CURSOR, Cursor.E_RESIZE_CURSOR, Cursor.SW_RESIZE_CURSOR, Cursor.S_RESIZE_CURSOR,
			Cursor.SE_RESIZE_CURSOR };

	protected mxGraphComponent graphComponent;

	protected Mode mode = Mode.NONE;

	/**
	 * Points of the press and of the latest drag or release, in graph control coordinates.
	 */
	protected Point start, current;

	/** The pressed cell: selected, source of a new edge or resized. */
	protected mxICell cell;

	/**
	 * Index into HANDLES of the pressed handle; read by getResizedBounds.
	 */
	protected int handle;

	/**
	 * Fixed when a drag first passes TOLERANCE; not empty while in MOVE mode.
	 */
	protected List<mxICell> movingCells;

	/** The drop target of a move or the target of a new edge. */
	protected mxICell target;

	public mxGraphHandler(mxGraphComponent graphComponent)
	{
		this.graphComponent = graphComponent;
		graphComponent.getGraphControl().addMouseListener(this);
		graphComponent.getGraphControl().addMouseMotionListener(this);
	}

	protected mxGraph getGraph()
	{
		return graphComponent.getGraph();
	}

	/**
	 * Ends the current gesture without a change.
	 */
	public void reset()
	{
		mode = Mode.NONE;
		cell = null;
		target = null;
		movingCells = null;
		graphComponent.getGraphControl().repaint();
	}

	@Override
	public void mousePressed(MouseEvent e)
	{
		if (!SwingUtilities.isLeftMouseButton(e) || !graphComponent.isEnabled())
		{
			return;
		}

		mxGraph graph = getGraph();
		// Commits an open label edit before the press can change the selection.
		graphComponent.getCellEditor().stopEditing(false);
		graphComponent.getGraphControl().requestFocusInWindow();
		start = current = e.getPoint();
		mode = Mode.NONE;
		// Tested first, so a press on a folding icon never selects or drags the cell below it.
		mxICell folding = graphComponent.getFoldingCellAt(start);

		if (folding != null)
		{
			graph.foldCells(!graph.isCellCollapsed(folding), false, List.of(folding));

			return;
		}

		// Tested before the cell hit test because handles reach outside the cell. A handle exists
		// only while exactly one resizable vertex is selected, so that vertex is the selection
		// cell.
		handle = getHandleAt(start);

		if (handle >= 0)
		{
			cell = graph.getSelectionCell();
			mode = Mode.RESIZE;

			return;
		}

		cell = getCellAt(start);
		boolean toggle = e.isShiftDown() || e.isControlDown();

		// A double click only starts editing; mode stays NONE, so a following drag does nothing.
		if (cell != null && e.getClickCount() == 2)
		{
			if (graph.isCellEditable(cell))
			{
				graphComponent.getCellEditor().startEditing(cell, e);
			}
		}
		else if (cell != null && !toggle && isConnectHotspot(cell, start))
		{
			// Shift or control skips the hotspot, so the middle of a vertex can still be toggled.
			mode = Mode.CONNECT;
		}
		else if (cell != null)
		{
			if (toggle && graph.isCellSelected(cell))
			{
				// Deselecting ends the gesture, so the cell cannot be dragged.
				graph.removeSelectionCell(cell);

				return;
			}
			else if (toggle)
			{
				graph.addSelectionCell(cell);
			}
			else if (!graph.isCellSelected(cell))
			{
				// A plain press on an already selected cell keeps a multiple selection so all of
				// it can be dragged; a release without a drag narrows it to this cell.
				graph.setSelectionCell(cell);
			}

			mode = Mode.SELECT;
		}
		else
		{
			if (!toggle)
			{
				graph.clearSelection();
			}

			mode = Mode.RUBBERBAND;
		}
	}

	@Override
	public void mouseDragged(MouseEvent e)
	{
		if (mode == Mode.NONE)
		{
			return;
		}

		mxGraph graph = getGraph();
		current = e.getPoint();

		// A press becomes a move only past TOLERANCE pixels. With no movable cell the gesture
		// ends, and later drags are ignored.
		if (mode == Mode.SELECT && start.distance(current) > TOLERANCE)
		{
			movingCells = getMovableCells();
			mode = movingCells.isEmpty() ? Mode.NONE : Mode.MOVE;
		}

		if (mode == Mode.MOVE)
		{
			target = graph.getDropTarget(movingCells, current, null);
		}
		else if (mode == Mode.CONNECT)
		{
			target = getConnectTarget(current);
		}

		JComponent control = graphComponent.getGraphControl();
		// Keeps a 20-pixel square around the mouse visible, so a drag scrolls the view at its
		// edge.
		control.scrollRectToVisible(new Rectangle(current.x - 10, current.y - 10, 20, 20));
		control.repaint();
	}

	@Override
	public void mouseReleased(MouseEvent e)
	{
		mxGraph graph = getGraph();
		// start stays null only until the first press; a release before one counts as no drag.
		boolean dragged = start != null && start.distance(e.getPoint()) > TOLERANCE;
		boolean toggle = e.isShiftDown() || e.isControlDown();
		current = e.getPoint();
		// the gesture ends before the change, so that no preview stays behind a message dialog
		Mode m = mode;
		mxICell c = cell, t = target;
		List<mxICell> moving = movingCells;
		// Computed before reset(), which clears cell; getResizedBounds reads it.
		mxRectangle bounds = (m == Mode.RESIZE && dragged) ? getResizedBounds() : null;
		reset();

		if (m == Mode.MOVE)
		{
			graphComponent.moveCells(moving, getDx(), getDy(), t, current);
		}
		else if ((m == Mode.SELECT && !toggle) || (m == Mode.CONNECT && !dragged))
		{
			// A click on a connect hotspot without a drag selects the cell instead of connecting.
			graph.setSelectionCell(c);
		}
		else if (m == Mode.CONNECT && t != null)
		{
			// t is null when no connectable cell other than the source is under the mouse; nothing
			// is added.
			graphComponent.connect(c, t);
		}
		else if (m == Mode.RUBBERBAND && dragged)
		{
			// A background click without a drag leaves the selection as the press left it.
			selectRegion(getRubberband(), toggle);
		}
		else if (bounds != null)
		{
			graph.resizeCell(c, bounds);
		}
	}

	@Override
	public void mouseMoved(MouseEvent e)
	{
		Point pt = e.getPoint();
		// A null cursor makes the control inherit its parent's cursor.
		Cursor cursor = null;
		int h = getHandleAt(pt);

		if (graphComponent.getFoldingCellAt(pt) != null)
		{
			cursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
		}
		else if (h >= 0)
		{
			cursor = Cursor.getPredefinedCursor(HANDLE_CURSORS[h]);
		}
		else
		{
			mxICell hit = getCellAt(pt);

			if (hit != null && isConnectHotspot(hit, pt))
			{
				cursor = graphComponent.getConnectCursor();
			}
			else if (hit != null && getGraph().isCellMovable(hit))
			{
				cursor = Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR);
			}
		}

		graphComponent.getGraphControl().setCursor(cursor);
	}

	// ---------------------------------------------------------------
	// Hit tests
	// ---------------------------------------------------------------

	/**
	 * Returns the cell under the point that a click selects: a swimlane only at its title band.
	 */
	protected mxICell getCellAt(Point pt)
	{
		mxGraph graph = getGraph();
		mxICell hit = graphComponent.getCellAt(pt.x, pt.y);
		mxCellState state = graph.getView().getState(hit);

		// A press in the body of a swimlane returns null, so it starts a rubber band instead of a
		// move.
		if (hit != null && graph.isSwimlane(hit) && !mxGraphics2DCanvas.getTitleBounds(state, graph.getView().getScale()).contains(pt))
		{
			return null;
		}

		return hit;
	}

	/**
	 * Returns true if a new edge starts from the cell at the point: the middle of a connectable
	 * vertex, or of the title band of a swimlane.
	 */
	protected boolean isConnectHotspot(mxICell cell, Point pt)
	{
		mxGraph graph = getGraph();
		mxCellState state = graph.getView().getState(cell);

		if (state == null || cell.isEdge() || !graph.isCellConnectable(cell))
		{
			return false;
		}

		Rectangle2D r = graph.isSwimlane(cell) ? mxGraphics2DCanvas.getTitleBounds(state, graph.getView().getScale()) : new Rectangle2D.Double(state.getX(), state.getY(),
				state.getWidth(), state.getHeight());
		// The hotspot is 40% of each side, clamped to 8..40 pixels. A 120x60 vertex gets a 40x24
		// area and a 10x10 vertex gets 8x8.
		double w = Math.max(8, Math.min(40, r.getWidth() * 0.4));
		double h = Math.max(8, Math.min(40, r.getHeight() * 0.4));

		return Math.abs(pt.x - r.getCenterX()) <= w / 2 && Math.abs(pt.y - r.getCenterY()) <= h / 2;
	}

	/**
	 * Returns the connectable cell under the point (a lane gives its pool), other than the
	 * source.
	 */
	protected mxICell getConnectTarget(Point pt)
	{
		mxGraph graph = getGraph();
		mxICell hit = graphComponent.getCellAt(pt.x, pt.y);

		// Climbs to the nearest ancestor that is connectable and has a state.
		while (hit != null && (!graph.isCellConnectable(hit) || graph.getView().getState(hit) == null))
		{
			hit = hit.getParent();
		}

		// The source is never its own target.
		return (hit != cell) ? hit : null;
	}

	/**
	 * Returns the index of the resize handle of the single selected resizable vertex at the
	 * point, or -1.
	 */
	protected int getHandleAt(Point pt)
	{
		// Where handles overlap on a small cell, the lower index wins.
		for (int i = 0; i < HANDLES.length; i++)
		{
			Rectangle r = getHandleBounds(i);

			if (r != null && r.contains(pt))
			{
				return i;
			}
		}

		return -1;
	}

	protected Rectangle getHandleBounds(int index)
	{
		mxGraph graph = getGraph();
		mxICell selected = graph.getSelectionCell();
		mxCellState state = graph.getView().getState(selected);

		if (state == null || graph.getSelectionModel().size() != 1 || !selected.isVertex() || !graph.isCellResizable(selected))
		{
			return null;
		}

		// Screen position from the state: x 100, width 80 and a handle factor of 0.5 give 140.
		int x = (int) Math.round(state.getX() + state.getWidth() * HANDLES[index][0]);
		int y = (int) Math.round(state.getY() + state.getHeight() * HANDLES[index][1]);

		return new Rectangle(x - HANDLE_SIZE / 2, y - HANDLE_SIZE / 2, HANDLE_SIZE, HANDLE_SIZE);
	}

	// ---------------------------------------------------------------
	// Gestures
	// ---------------------------------------------------------------

	/**
	 * Returns the selected cells that can be moved, without those inside another selected cell;
	 * edges only if no vertex is selected (edges between moved vertices follow them).
	 */
	protected List<mxICell> getMovableCells()
	{
		mxGraph graph = getGraph();
		List<mxICell> selection = graph.getSelectionCells();
		boolean vertices = false;
		List<mxICell> result = new ArrayList<>();

		for (mxICell c : selection)
		{
			vertices |= c.isVertex();
		}

		for (mxICell c : selection)
		{
			boolean inside = false;

			for (mxICell other : selection)
			{
				// A cell inside another selected cell already moves with it and must not be moved
				// twice.
				inside |= other != c && ModelUtil.isAncestor(other, c);
			}

			if (graph.isCellMovable(c) && (c.isVertex() || !vertices) && !inside)
			{
				result.add(c);
			}
		}

		return result;
	}

	/**
	 * Returns the unscaled horizontal distance of the drag, on the grid.
	 */
	protected double getDx()
	{
		// Screen distance divided by the scale, then snapped: 30 pixels at scale 2 gives 15 before
		// snapping.
		return getGraph().snap((current.x - start.x) / getGraph().getView().getScale());
	}

	protected double getDy()
	{
		return getGraph().snap((current.y - start.y) / getGraph().getView().getScale());
	}

	protected Rectangle getRubberband()
	{
		// Normalised so the width and height are never negative, whatever the drag direction.
		return new Rectangle(Math.min(start.x, current.x), Math.min(start.y, current.y), Math.abs(current.x - start.x),
				Math.abs(current.y - start.y));
	}

	/**
	 * Selects the cells whose states lie inside the rectangle, adding them to the selection if
	 * asked.
	 */
	protected void selectRegion(Rectangle rect, boolean add)
	{
		mxGraph graph = getGraph();
		List<mxICell> cells = add ? graph.getSelectionCells() : new ArrayList<>();

		for (mxCellState state : graph.getView().getStates())
		{
			// Only states wholly inside the band are selected, edges included.
			if (rect.contains(state.getX(), state.getY(), state.getWidth(), state.getHeight()))
			{
				cells.add(state.getCell());
			}
		}

		graph.setSelectionCells(cells);
	}

	/**
	 * Returns the new bounds (in the coordinates of the parent) of the resized cell, at least
	 * two grid sizes wide and high.
	 */
	protected mxRectangle getResizedBounds()
	{
		mxGeometry geo = getGraph().getCellGeometry(cell);

		if (geo == null)
		{
			return null;
		}

		// Twice the grid size, at least 10: a grid of 10 gives 20 and a grid of 4 gives 10.
		double min = Math.max(2 * getGraph().getGridSize(), 10);
		double x0 = geo.getX(), y0 = geo.getY(), x1 = x0 + geo.getWidth(), y1 = y0 + geo.getHeight();
		double[] h = HANDLES[handle];
		// A factor of 0 moves the left or top side and 1 the right or bottom side. A factor of 0.5
		// leaves that axis alone, so the N handle changes only y0.
		x0 += (h[0] == 0) ? getDx() : 0;
		x1 += (h[0] == 1) ? getDx() : 0;
		y0 += (h[1] == 0) ? getDy() : 0;
		y1 += (h[1] == 1) ? getDy() : 0;
		double w = Math.max(x1 - x0, min), ht = Math.max(y1 - y0, min);

		// A clamp on a moved left or top side keeps the opposite side fixed. With x0 0, x1 100,
		// min 20 and the left handle dragged +95, the width is 20 and x is 80.
		return new mxRectangle((h[0] == 0) ? x1 - w : x0, (h[1] == 0) ? y1 - ht : y0, w, ht);
	}

	// ---------------------------------------------------------------
	// Painting
	// ---------------------------------------------------------------

	/**
	 * Paints the handles of the selection and the preview of the current gesture.
	 */
	public void paint(mxInteractiveCanvas canvas)
	{
		mxGraph graph = getGraph();
		double scale = graph.getView().getScale();

		for (int i = 0; i < HANDLES.length; i++)
		{
			Rectangle r = getHandleBounds(i);

			if (r != null)
			{
				canvas.drawHandle(r);
			}
		}

		mxCellState targetState = graph.getView().getState(target);

		if (targetState != null && (mode == Mode.MOVE || mode == Mode.CONNECT))
		{
			canvas.drawOutline(targetState, mxInteractiveCanvas.HIGHLIGHT_COLOR, false);
		}

		if (mode == Mode.MOVE)
		{
			for (mxCellState state : graph.getView().getStates(movingCells))
			{
				// Shifted by the snapped distance times the scale, so the preview shows where the
				// release will put the cells.
				canvas.drawPreview(new Rectangle2D.Double(state.getX() + getDx() * scale, state.getY() + getDy() * scale,
						state.getWidth(), state.getHeight()), false);
			}
		}
		else if (mode == Mode.RUBBERBAND && start.distance(current) > TOLERANCE)
		{
			canvas.drawPreview(getRubberband(), true);
		}
		else if (mode == Mode.CONNECT && start.distance(current) > TOLERANCE)
		{
			mxCellState source = graph.getView().getState(cell);
			canvas.drawPreview(new Line2D.Double(source.getCenterX(), source.getCenterY(), current.x, current.y), false);
		}
		else if (mode == Mode.RESIZE && start.distance(current) > TOLERANCE)
		{
			mxCellState state = graph.getView().getState(cell);
			mxGeometry geo = cell.getGeometry();
			mxRectangle b = getResizedBounds();

			if (state != null && b != null)
			{
				// The model offset of the new bounds, times the scale, is added to the state
				// position.
				canvas.drawPreview(new Rectangle2D.Double(state.getX() + (b.getX() - geo.getX()) * scale, state.getY()
						+ (b.getY() - geo.getY()) * scale, b.getWidth() * scale, b.getHeight() * scale), false);
			}
		}
	}

}
