package com.mxgraph.view;

import com.mxgraph.event.GUIEventSource;
import com.mxgraph.event.GuiEventObject;
import com.mxgraph.model.mxGeometry;
import com.mxgraph.model.mxICell;
import com.mxgraph.util.mxConstants;
import com.mxgraph.util.mxPoint;
import com.mxgraph.util.mxRectangle;
import com.mxgraph.util.mxUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps a {@link mxCellState} for every shown vertex and edge below the current root (or the
 * model's root). A view coordinate is (absolute model coordinate + translate) * scale. Children
 * of a collapsed cell are not shown, except relative ones (cells attached to its border); an edge
 * whose terminal is hidden ends at the terminal's nearest shown ancestor.
 * <p>
 * Events: "scale", "translate", "root".
 */
public class GraphView extends GUIEventSource
{

	protected mxGraph graph;

	protected mxICell currentRoot;

	protected double scale = 1;

	protected mxPoint translate = new mxPoint();

	/**
	 * Insertion order is the drawing order getStates returns: vertices depth-first, then edges.
	 */
	protected Map<mxICell, mxCellState> states = new LinkedHashMap<>();

	protected mxRectangle graphBounds = new mxRectangle();

	public GraphView(mxGraph graph)
	{
		this.graph = graph;
	}

	public mxGraph getGraph()
	{
		return graph;
	}

	public double getScale()
	{
		return scale;
	}

	public void setScale(double value)
	{
		double previous = scale;
		scale = value;
		// Revalidated before the event, so listeners already see the states at the new scale.
		revalidate();
		fireEvent(new GuiEventObject("scale", "scale", value, "previousScale", previous));
	}

	public mxPoint getTranslate()
	{
		return translate;
	}

	public mxICell getCurrentRoot()
	{
		return currentRoot;
	}

	public mxRectangle getGraphBounds()
	{
		return graphBounds;
	}

	public mxCellState getState(mxICell cell)
	{
		return (cell != null) ? states.get(cell) : null;
	}

	/**
	 * Returns the states of the given cells that are shown.
	 */
	public List<mxCellState> getStates(Collection<mxICell> cells)
	{
		List<mxCellState> result = new ArrayList<>();

		for (mxICell cell : cells)
		{
			mxCellState state = getState(cell);

			if (state != null)
			{
				result.add(state);
			}
		}

		return result;
	}

	/**
	 * Returns all states in drawing order (vertices in tree order, then edges).
	 */
	public Collection<mxCellState> getStates()
	{
		// A read-only view of the map itself; revalidate clears and refills the same map, so the
		// view follows it.
		return Collections.unmodifiableCollection(states.values());
	}

	/**
	 * Forgets all states and computes them again.
	 */
	public void revalidate()
	{
		states.clear();
		// Stays empty when there is no root to validate.
		graphBounds = new mxRectangle();
		mxICell root = (currentRoot != null) ? currentRoot : graph.getModel().getRoot();

		if (root != null)
		{
			validate(Collections.singletonList(root));
		}
	}

	/**
	 * Computes the states of the given cells and their shown descendants.
	 */
	protected void validate(Collection<mxICell> cells)
	{
		// Edges come after all vertices because their ends need the states of their terminals.
		List<mxICell> edges = new ArrayList<>();

		for (mxICell cell : cells)
		{
			validateVertex(cell, edges);
		}

		for (mxICell edge : edges)
		{
			validateEdge(edge);
		}

		mxRectangle bounds = null;

		// Covers every state in the map, not only those of the given cells.
		for (mxCellState state : states.values())
		{
			if (bounds == null)
			{
				// Copied because add changes the rectangle in place.
				bounds = state.getBoundingBox().clone();
			}
			else
			{
				bounds.add(state.getBoundingBox());
			}
		}

		graphBounds = (bounds != null) ? bounds : new mxRectangle();
	}

	/**
	 * Creates the state of a vertex (layers and the root get none) and of its shown descendants;
	 * edges are collected for later.
	 */
	protected void validateVertex(mxICell cell, List<mxICell> edges)
	{
		// A hidden cell hides its whole subtree.
		if (!graph.isCellVisible(cell))
		{
			return;
		}

		if (cell.isEdge())
		{
			edges.add(cell);
		}
		else if (cell.isVertex() && cell.getGeometry() != null)
		{
			mxCellState state = new mxCellState(this, cell, graph.getCellStyle(cell));
			mxGeometry geo = cell.getGeometry();
			mxPoint origin = getOrigin(cell);
			state.origin = origin;
			// E.g. origin 10, 20, translate 5, 0, scale 2 give 30, 40.
			state.setX((origin.getX() + translate.getX()) * scale);
			state.setY((origin.getY() + translate.getY()) * scale);
			state.setWidth(geo.getWidth() * scale);
			state.setHeight(geo.getHeight() * scale);

			// A relative vertex's offset is already part of its origin in getOrigin, so it is not
			// added to the label again.
			if (!geo.isRelative() && geo.getOffset() != null)
			{
				state.absoluteOffset = new mxPoint(geo.getOffset().getX() * scale, geo.getOffset().getY() * scale);
			}

			updateLabel(state, new mxPoint(state.getCenterX(), state.getCenterY()));
			states.put(cell, state);
		}

		boolean collapsed = graph.isCellCollapsed(cell);

		for (int i = 0; i < cell.getChildCount(); i++)
		{
			mxICell child = cell.getChildAt(i);

			// Other children of a collapsed cell get no state; edges to them end at the nearest
			// shown ancestor.
			if (!collapsed || (child.getGeometry() != null && child.getGeometry().isRelative()))
			{
				validateVertex(child, edges);
			}
		}
	}

	/**
	 * Creates the state of an edge between the perimeters of its visible terminals through its
	 * control points.
	 */
	protected void validateEdge(mxICell edge)
	{
		mxCellState source = getState(getVisibleTerminal(edge, true));
		mxCellState target = getState(getVisibleTerminal(edge, false));

		// Skips edges with an end that has no shown state, and edges whose two ends fold into one
		// shown ancestor, unless the source is that very cell.
		if (source == null || target == null || (source == target && edge.getTerminal(true) != source.getCell()))
		{
			return;
		}

		mxCellState state = new mxCellState(this, edge, graph.getCellStyle(edge));
		mxGeometry geo = edge.getGeometry();
		// The edge itself adds nothing, so this is the origin of its parent; control points are
		// relative to it.
		state.origin = getOrigin(edge);
		List<mxPoint> points = new ArrayList<>();

		if (geo != null && geo.getPoints() != null)
		{
			for (mxPoint p : geo.getPoints())
			{
				points.add(new mxPoint((state.origin.getX() + p.getX() + translate.getX()) * scale,
						(state.origin.getY() + p.getY() + translate.getY()) * scale));
			}
		}

		// Each end aims at its nearest control point, or at the other terminal's centre when there
		// are none.
		mxPoint next = points.isEmpty() ? new mxPoint(target.getCenterX(), target.getCenterY()) : points.get(0);
		mxPoint previous = points.isEmpty() ? new mxPoint(source.getCenterX(), source.getCenterY())
				: points.get(points.size() - 1);
		// The perimeter points enclose the control points, so the list always holds at least two
		// points.
		points.add(0, getPerimeterPoint(source, next));
		points.add(getPerimeterPoint(target, previous));
		state.absolutePoints = points;

		mxRectangle bounds = null;

		// With at least two points, bounds is never null after this loop.
		for (mxPoint p : points)
		{
			if (bounds == null)
			{
				bounds = new mxRectangle(p.getX(), p.getY(), 0, 0);
			}
			else
			{
				bounds.add(new mxRectangle(p.getX(), p.getY(), 0, 0));
			}
		}

		// The box of the points; a straight horizontal edge has height 0.
		state.setX(bounds.getX());
		state.setY(bounds.getY());
		state.setWidth(bounds.getWidth());
		state.setHeight(bounds.getHeight());

		// Unlike a vertex, the edge's offset applies even to relative geometry.
		if (geo != null && geo.getOffset() != null)
		{
			state.absoluteOffset = new mxPoint(geo.getOffset().getX() * scale, geo.getOffset().getY() * scale);
		}

		// The label sits halfway along the path length, not at the middle of the box.
		updateLabel(state, getMidpoint(points));
		states.put(edge, state);
	}

	/**
	 * Sets the label text and bounds. A vertex label with labelPosition center and
	 * verticalLabelPosition middle covers the vertex; otherwise the label gets the size of its
	 * text and sits beside the vertex (left/right, top/bottom) or around the given point (the
	 * middle of an edge). The label offset is added in the end.
	 */
	protected void updateLabel(mxCellState state, mxPoint center)
	{
		Map<String, Object> style = state.getStyle();
		String label = graph.convertValueToString(state.getCell());
		state.label = (label != null) ? label : "";
		String position = mxUtils.getString(style, mxConstants.STYLE_LABEL_POSITION, mxConstants.ALIGN_CENTER);
		String verticalPosition = mxUtils.getString(style, mxConstants.STYLE_VERTICAL_LABEL_POSITION, mxConstants.ALIGN_MIDDLE);
		mxRectangle bounds;

		if (state.getCell().isVertex() && position.equals(mxConstants.ALIGN_CENTER)
				&& verticalPosition.equals(mxConstants.ALIGN_MIDDLE))
		{
			bounds = new mxRectangle(state);
		}
		else
		{
			// Text size plus the inset on each side, e.g. text 40 by 13 at scale 1 gives 46 by 19.
			bounds = mxUtils.getSizeForString(state.label, mxUtils.getFont(style, scale));
			bounds.grow(mxConstants.LABEL_INSET * scale);
			double w = bounds.getWidth();
			double h = bounds.getHeight();
			// Centred on the point first; for a vertex, left, right, top and bottom below replace
			// one axis, and center or middle keeps that axis centred on the vertex.
			bounds.setX(center.getX() - w / 2);
			bounds.setY(center.getY() - h / 2);

			if (state.getCell().isVertex())
			{
				if (position.equals(mxConstants.ALIGN_LEFT))
				{
					// The right edge of the label touches the left edge of the vertex.
					bounds.setX(state.getX() - w);
				}
				else if (position.equals(mxConstants.ALIGN_RIGHT))
				{
					bounds.setX(state.getX() + state.getWidth());
				}

				if (verticalPosition.equals(mxConstants.ALIGN_TOP))
				{
					bounds.setY(state.getY() - h);
				}
				else if (verticalPosition.equals(mxConstants.ALIGN_BOTTOM))
				{
					bounds.setY(state.getY() + state.getHeight());
				}
			}
		}

		// Applied after placement in every case, also to a label that covers its vertex.
		bounds.setX(bounds.getX() + state.absoluteOffset.getX());
		bounds.setY(bounds.getY() + state.absoluteOffset.getY());
		state.labelBounds = bounds;
		// An empty label does not enlarge the bounding box or the graph bounds.
		state.boundingBox = new mxRectangle(state);

		if (state.label.length() > 0)
		{
			state.boundingBox.add(bounds);
		}
	}

	/**
	 * Returns the point halfway along the polyline.
	 */
	protected mxPoint getMidpoint(List<mxPoint> points)
	{
		double length = 0;

		for (int i = 1; i < points.size(); i++)
		{
			length += distance(points.get(i - 1), points.get(i));
		}

		double rest = length / 2;

		for (int i = 1; i < points.size(); i++)
		{
			mxPoint p0 = points.get(i - 1);
			mxPoint p1 = points.get(i);
			double segment = distance(p0, p1);

			// Zero-length segments are passed over, so f never divides by zero and lies between 0
			// and 1.
			if (segment > 0 && rest <= segment)
			{
				double f = rest / segment;

				return new mxPoint(p0.getX() + (p1.getX() - p0.getX()) * f, p0.getY() + (p1.getY() - p0.getY()) * f);
			}

			rest -= segment;
		}

		// Reached when the path has length 0; callers pass at least the two end points.
		return points.get(0).clone();
	}

	private static double distance(mxPoint p0, mxPoint p1)
	{
		return Math.hypot(p1.getX() - p0.getX(), p1.getY() - p0.getY());
	}

	/**
	 * Returns the point where the line from the center of the terminal to the given point leaves
	 * the terminal's shape: an ellipse (shape ellipse or doubleEllipse), a rhombus (shape rhombus)
	 * or else its rectangle.
	 */
	public mxPoint getPerimeterPoint(mxCellState terminal, mxPoint next)
	{
		double cx = terminal.getCenterX();
		double cy = terminal.getCenterY();
		double dx = next.getX() - cx;
		double dy = next.getY() - cy;
		double a = terminal.getWidth() / 2;
		double b = terminal.getHeight() / 2;

		// With no direction, or a zero-size terminal, the edge ends at the centre.
		if ((dx == 0 && dy == 0) || a == 0 || b == 0)
		{
			return new mxPoint(cx, cy);
		}

		String shape = mxUtils.getString(terminal.getStyle(), mxConstants.STYLE_SHAPE, "");
		double t;

		if (shape.equals(mxConstants.SHAPE_ELLIPSE) || shape.equals(mxConstants.SHAPE_DOUBLE_ELLIPSE))
		{
			// Scales the vector onto the ellipse: a = b = 10 and dx 20, dy 0 give t 0.5, a point
			// 10 to the right.
			t = 1 / Math.sqrt((dx / a) * (dx / a) + (dy / b) * (dy / b));
		}
		else if (shape.equals(mxConstants.SHAPE_RHOMBUS))
		{
			// Scales the vector onto |x|/a + |y|/b = 1.
			t = 1 / (Math.abs(dx) / a + Math.abs(dy) / b);
		}
		else
		{
			// The side reached first wins: a 20, b 10, dx 40, dy 40 give t = min(0.5, 0.25), so
			// the point is 10, 10 from the centre, on the top or bottom side.
			t = Math.min((dx != 0) ? a / Math.abs(dx) : Double.MAX_VALUE, (dy != 0) ? b / Math.abs(dy) : Double.MAX_VALUE);
		}

		return new mxPoint(cx + dx * t, cy + dy * t);
	}

	/**
	 * Returns the terminal of the edge if it is shown, else its nearest shown ancestor.
	 */
	public mxICell getVisibleTerminal(mxICell edge, boolean source)
	{
		mxICell terminal = (edge != null) ? edge.getTerminal(source) : null;

		// Relies on the vertex states already existing; a terminal outside the shown tree climbs
		// to null, and its edge is skipped.
		while (terminal != null && !states.containsKey(terminal))
		{
			terminal = terminal.getParent();
		}

		return terminal;
	}

	/**
	 * Returns the unscaled absolute position of the cell's top-left corner: the sum of the
	 * positions of its vertex ancestors below the current root; a relative vertex lies at x, y
	 * times its parent's size plus its offset. Edges, layers and the root add nothing.
	 */
	public mxPoint getOrigin(mxICell cell)
	{
		double x = 0;
		double y = 0;

		// Stops at the current root, so positions are relative to it and its own position is not
		// added.
		while (cell != null && cell != currentRoot)
		{
			mxGeometry geo = cell.getGeometry();
			mxICell parent = cell.getParent();

			if (cell.isVertex() && geo != null)
			{
				// x and y are fractions of the parent's unscaled size: 1, 0.5 on a 100 by 40
				// parent give 100, 20, plus the offset.
				if (geo.isRelative() && parent != null && parent.getGeometry() != null)
				{
					x += geo.getX() * parent.getGeometry().getWidth();
					y += geo.getY() * parent.getGeometry().getHeight();

					if (geo.getOffset() != null)
					{
						x += geo.getOffset().getX();
						y += geo.getOffset().getY();
					}
				}
				else
				{
					x += geo.getX();
					y += geo.getY();
				}
			}

			// Edges and cells without geometry add nothing but still pass on to their parent.
			cell = parent;
		}

		return new mxPoint(x, y);
	}

}
