package com.mxgraph.swing;

import com.mxgraph.event.GUIEventSource;
import com.mxgraph.event.GuiEventObject;
import com.mxgraph.model.mxCell;
import com.mxgraph.model.mxGeometry;
import com.mxgraph.model.mxGraphModel;
import com.mxgraph.model.mxICell;
import com.mxgraph.swing.handler.mxGraphHandler;
import com.mxgraph.swing.handler.mxGraphTransferHandler;
import com.mxgraph.swing.view.mxCellEditor;
import com.mxgraph.swing.view.mxICellEditor;
import com.mxgraph.swing.view.mxInteractiveCanvas;
import com.mxgraph.util.ModelUtil;
import com.mxgraph.util.mxRectangle;
import com.mxgraph.view.GraphView;
import com.mxgraph.view.mxCellState;
import com.mxgraph.view.mxGraph;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

/**
 * Shows a graph in a scroll pane and lets the user edit it with the mouse and the keyboard:
 * select (click, shift-click, rubber band), move and drop into containers or onto edges, resize,
 * connect (drag from the middle of a vertex), fold (the folding icon), delete (Delete key), edit
 * labels in place (double click, F2) and drop cells transferred as {@link
 * com.mxgraph.swing.handler.mxGraphTransferable}. Every change goes through the graph.
 * <p>
 * Fires the property change "gridVisible".
 */
public class mxGraphComponent extends JScrollPane
{

	private static final long serialVersionUID = 1L;

	protected mxGraph graph;

	protected mxGraphControl graphControl;

	protected mxInteractiveCanvas canvas = new mxInteractiveCanvas();

	protected mxGraphHandler graphHandler;

	protected mxICellEditor cellEditor;

	protected boolean gridVisible = false;

	protected boolean antiAlias = true;

	protected Color gridColor = new Color(200, 200, 200);

	/**
	 * The folding icons shown on collapsed and on expanded foldable cells; none is shown if
	 * null.
	 */
	protected Icon expandIcon, collapseIcon;

	public mxGraphComponent(mxGraph graph)
	{
		this.graph = graph;
		// Created before the handlers, which register themselves on it.
		graphControl = new mxGraphControl();
		setViewportView(graphControl);
		getViewport().setBackground(Color.white);
		// Scroll 16 pixels per arrow step or wheel notch.
		getVerticalScrollBar().setUnitIncrement(16);
		getHorizontalScrollBar().setUnitIncrement(16);
		graphHandler = new mxGraphHandler(this);
		cellEditor = new mxCellEditor(this);
		graphControl.setTransferHandler(new mxGraphTransferHandler(this));
		installKeyboardActions();
		// Graph changes can change the bounds, so the drawing area is resized as well. A selection
		// change only repaints.
		graph.addListener("repaint", new GUIEventSource.EventListener()
		{
			@Override
			public void invoke(Object sender, GuiEventObject evt)
			{
				refresh();
			}
		});
		graph.getSelectionModel().addListener("change", new GUIEventSource.EventListener()
		{
			@Override
			public void invoke(Object sender, GuiEventObject evt)
			{
				graphControl.repaint();
			}
		});
		refresh();
	}

	public mxGraph getGraph()
	{
		return graph;
	}

	public mxGraphControl getGraphControl()
	{
		return graphControl;
	}

	public mxInteractiveCanvas getCanvas()
	{
		return canvas;
	}

	public mxICellEditor getCellEditor()
	{
		return cellEditor;
	}

	public boolean isGridVisible()
	{
		return gridVisible;
	}

	public void setGridVisible(boolean value)
	{
		boolean oldValue = gridVisible;
		gridVisible = value;
		// Fired only when the value actually changes.
		firePropertyChange("gridVisible", oldValue, value);
		graphControl.repaint();
	}

	public boolean isAntiAlias()
	{
		return antiAlias;
	}

	/**
	 * Fits the drawing area to the graph and repaints it.
	 */
	public void refresh()
	{
		mxRectangle bounds = graph.getView().getGraphBounds();
		// Reaches the right and bottom of the graph plus a 40-pixel margin: x 10 and width 300.5
		// give a width of 351.
		graphControl.setPreferredSize(new Dimension((int) Math.ceil(bounds.getX() + bounds.getWidth()) + 40,
				(int) Math.ceil(bounds.getY() + bounds.getHeight()) + 40));
		graphControl.revalidate();
		graphControl.repaint();
	}

	/**
	 * Returns the topmost cell at the point of the drawing area, or null.
	 */
	public mxICell getCellAt(int x, int y)
	{
		return graph.getCellAt(x, y, null);
	}

	/**
	 * Returns the cursor shown where a connection can start.
	 */
	public Cursor getConnectCursor()
	{
		return Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
	}

	/**
	 * Returns the bounds of the folding icon of the state, or null if it has none.
	 */
	public Rectangle getFoldingIconBounds(mxCellState state)
	{
		mxICell cell = state.getCell();
		// Collapsed cells show the expand icon, expanded ones the collapse icon.
		Icon icon = graph.isCellCollapsed(cell) ? expandIcon : collapseIcon;

		if (icon != null && cell.isVertex() && graph.isCellFoldable(cell, !graph.isCellCollapsed(cell)))
		{
			// 3 pixels inside the top-left corner of the state, at the icon's own unscaled size.
			return new Rectangle((int) state.getX() + 3, (int) state.getY() + 3, icon.getIconWidth(), icon.getIconHeight());
		}

		return null;
	}

	/**
	 * Returns the cell whose folding icon is at the point, or null.
	 */
	public mxICell getFoldingCellAt(Point pt)
	{
		// Where icons overlap, the first state in view order wins.
		for (mxCellState state : graph.getView().getStates())
		{
			Rectangle r = getFoldingIconBounds(state);

			if (r != null && r.contains(pt))
			{
				return state.getCell();
			}
		}

		return null;
	}

	// ---------------------------------------------------------------
	// Editing through the graph
	// ---------------------------------------------------------------

	/**
	 * Moves the cells by dx, dy (unscaled) in one transaction: into the target, or splitting it if
	 * it is an edge. Without a target, cells dropped outside their parent go to the default
	 * parent. Edges between moved cells keep their shape. Returns the moved cells or null if the
	 * graph refused the move.
	 */
	public Collection<mxICell> moveCells(Collection<mxICell> cells, double dx, double dy, mxICell target, Point location)
	{
		mxGraphModel model = graph.getModel();
		Collection<mxICell> moved = null;
		// One transaction for the move and the edge shift; endUpdate runs in finally so the update
		// count stays balanced on failure.
		model.beginUpdate();
		try
		{
			if (target != null && target.isEdge())
			{
				moved = (graph.splitEdge(target, cells, dx, dy) != null) ? cells : null;
			}
			else
			{
				// cells must not be empty. The parent of the first cell stands for all of them.
				mxICell parent = cells.iterator().next().getParent();
				mxCellState parentState = graph.getView().getState(parent);

				// Only without a target: cells dropped outside their parent's state move to the
				// default parent, and inside it they stay.
				if (target == null && location != null && (parentState == null || !parentState.contains(location.x, location.y)))
				{
					target = graph.getDefaultParent();
				}

				moved = graph.moveCells(cells, dx, dy, false, target, location);

				if (moved != null)
				{
					// Edges between moved cells are shifted by the same distance, so their points
					// keep their shape.
					graph.cellsMoved(getEdgesBetween(moved), dx, dy, false, false);
				}
			}
		}
		finally
		{
			model.endUpdate();
		}

		return moved;
	}

	/**
	 * Returns the edges that connect the cells or their descendants and are neither among them
	 * nor inside one of them.
	 */
	protected List<mxICell> getEdgesBetween(Collection<mxICell> cells)
	{
		List<mxICell> result = new ArrayList<>();

		for (mxICell cell : cells)
		{
			for (mxICell descendant : mxGraphModel.filterDescendants(graph.getModel(), null, cell))
			{
				for (mxICell edge : graph.getEdges(descendant, null, false, true))
				{
					// Kept if its target end lies under a moved cell and the edge itself is not,
					// since such an edge already moves with its container. The contains check
					// drops edges reached from several descendants.
					if (!result.contains(edge) && isInside(edge.getTerminal(false), cells) && !isInside(edge, cells))
					{
						result.add(edge);
					}
				}
			}
		}

		return result;
	}

	private static boolean isInside(mxICell cell, Collection<mxICell> cells)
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

	/**
	 * Adds copies of transferred cells (bounds: their bounds) centred at the point of the
	 * drawing area, into the drop target there or splitting the edge there, and selects them.
	 */
	public Collection<mxICell> importCells(Collection<mxICell> cells, mxRectangle bounds, Point location)
	{
		List<mxICell> clones = graph.cloneCells(cells);

		// An empty result ends here, because moveCells needs at least one cell.
		if (clones.isEmpty())
		{
			return null;
		}

		double scale = graph.getView().getScale();
		// centred at the point, but not out of the drawing area at the left or the top
		double dx = Math.max(0, graph.snap(location.x / scale - graph.getView().getTranslate().getX() - bounds.getWidth() / 2)) - bounds.getX();
		double dy = Math.max(0, graph.snap(location.y / scale - graph.getView().getTranslate().getY() - bounds.getHeight() / 2)) - bounds.getY();
		mxICell target = graph.getDropTarget(clones, location, null);
		// Without a drop target the default parent is passed, so moveCells' outside-parent rule is
		// skipped.
		Collection<mxICell> added = moveCells(clones, dx, dy, (target != null) ? target : graph.getDefaultParent(), location);

		if (added != null)
		{
			graph.setSelectionCells(added);
			// Focus returns to the drawing area so Delete and F2 act on the new cells.
			graphControl.requestFocusInWindow();
		}

		return added;
	}

	/**
	 * Connects the source to the target with a new edge (see createEdge) unless the graph's
	 * validation refuses it; its message is then shown. Returns the edge or null.
	 */
	public mxICell connect(mxICell source, mxICell target)
	{
		mxICell edge = createEdge(source, target);
		String error = graph.getEdgeValidationError(edge, source, target);

		if (error != null)
		{
			// A null error means valid. A blank message refuses silently.
			if (error.trim().length() > 0)
			{
				JOptionPane.showMessageDialog(this, error.trim(), null, JOptionPane.WARNING_MESSAGE);
			}

			return null;
		}

		graph.getModel().beginUpdate();
		try
		{
			graph.addEdge(edge, getEdgeParent(source, target), source, target);
			graph.setSelectionCell(edge);
		}
		finally
		{
			graph.getModel().endUpdate();
		}

		return edge;
	}

	/**
	 * Returns a new edge from source to target (not yet in the model).
	 */
	protected mxICell createEdge(mxICell source, mxICell target)
	{
		mxGeometry geo = new mxGeometry();
		// The source and target are not used here.
		geo.setRelative(true);
		mxCell edge = new mxCell(null, geo, null);
		edge.setEdge(true);

		return edge;
	}

	/**
	 * Returns the parent of a new edge: the nearest common ancestor of its ends that is the
	 * layer, a swimlane or an expanded sub-process.
	 */
	protected mxICell getEdgeParent(mxICell source, mxICell target)
	{
		mxICell parent = source.getParent();

		// Climbs while the parent does not contain the target, is the target itself, or is a
		// vertex that is neither a swimlane nor an expanded sub-process. Two tasks in one lane
		// give that lane.
		while (parent != null && (!ModelUtil.isAncestor(parent, target) || parent == target
				|| (parent.isVertex() && !graph.isSwimlane(parent) && !ModelUtil.isExpandedSubProcess(parent))))
		{
			parent = parent.getParent();
		}

		// The model root, or running out of ancestors, gives the default parent, so an edge never
		// goes directly under the root.
		return (parent != null && parent != graph.getModel().getRoot()) ? parent : graph.getDefaultParent();
	}

	protected void installKeyboardActions()
	{
		// These keys act only while the drawing area has focus; the label text area has its own
		// bindings.
		InputMap keys = graphControl.getInputMap(JComponent.WHEN_FOCUSED);
		keys.put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), "delete");
		keys.put(KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SPACE, 0), "delete");
		keys.put(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0), "edit");
		keys.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel");
		graphControl.getActionMap().put("delete", new AbstractAction()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				if (!graph.isSelectionEmpty())
				{
					graph.removeCells();
				}
			}
		});
		graphControl.getActionMap().put("edit", new AbstractAction()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				mxICell cell = graph.getSelectionCell();

				if (cell != null && graph.isCellEditable(cell))
				{
					cellEditor.startEditing(cell, e);
				}
			}
		});
		graphControl.getActionMap().put("cancel", new AbstractAction()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// Escape abandons the mouse gesture without applying it.
				graphHandler.reset();
			}
		});
	}

	/**
	 * The drawing area: paints the background, the grid, the cells and, on top of them, the
	 * folding icons, the selection and the preview of the current mouse gesture.
	 */
	public class mxGraphControl extends JComponent
	{

		private static final long serialVersionUID = 1L;

		public mxGraphControl()
		{
			setLayout(null);
			// No layout, because the label editor places its text area by absolute bounds.
			// Focusable so the key bindings fire.
			setFocusable(true);
		}

		@Override
		protected void paintComponent(Graphics g)
		{
			Graphics2D g2 = (Graphics2D) g;
			Rectangle clip = g2.getClipBounds();
			g2.setColor(getViewport().getBackground());
			g2.fill(clip);

			if (gridVisible)
			{
				paintGrid(g2, clip);
			}

			GraphView view = graph.getView();
			canvas.setGraphics(g2);
			canvas.setAntiAlias(antiAlias);
			canvas.setScale(view.getScale());

			try
			{
				// Draws from the current root when the view has one, otherwise the whole model.
				graph.drawCell(canvas, (view.getCurrentRoot() != null) ? view.getCurrentRoot() : graph.getModel().getRoot());

				for (mxCellState state : view.getStates())
				{
					Rectangle r = getFoldingIconBounds(state);

					if (r != null)
					{
						canvas.drawIcon(graph.isCellCollapsed(state.getCell()) ? expandIcon : collapseIcon, r, this);
					}
				}

				// Selection outlines are drawn after the cells and icons, and the gesture preview
				// last, so each lies on top.
				for (mxCellState state : view.getStates(graph.getSelectionCells()))
				{
					canvas.drawOutline(state, mxInteractiveCanvas.SELECTION_COLOR, true);
				}

				graphHandler.paint(canvas);
			}
			finally
			{
				// The graphics are released even if drawing fails, so the canvas never keeps one
				// from an earlier paint.
				canvas.setGraphics(null);
			}
		}

		/**
		 * Paints a dot at every grid point (every few grid points if they would be too dense).
		 */
		protected void paintGrid(Graphics2D g2, Rectangle clip)
		{
			double step = graph.getGridSize() * graph.getView().getScale();

			// The step doubles until it is at least 8 pixels: grid 10 at scale 0.25 gives 2.5, 5,
			// 10. A zero grid size paints no grid.
			while (step > 0 && step < 8)
			{
				step *= 2;
			}

			if (step > 0)
			{
				g2.setColor(gridColor);

				// Starts at the multiple of step at or below the clip edge, so dots line up across
				// repaints of different clips.
				for (double x = Math.floor(clip.x / step) * step; x <= clip.getMaxX(); x += step)
				{
					for (double y = Math.floor(clip.y / step) * step; y <= clip.getMaxY(); y += step)
					{
						g2.fillRect((int) Math.round(x), (int) Math.round(y), 1, 1);
					}
				}
			}
		}

	}

}
