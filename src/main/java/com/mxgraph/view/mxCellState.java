package com.mxgraph.view;

import com.mxgraph.model.mxICell;
import com.mxgraph.util.mxPoint;
import com.mxgraph.util.mxRectangle;

import java.util.List;
import java.util.Map;

/**
 * The view state of a vertex or edge: its bounds in view coordinates (scaled and translated),
 * its merged style, the absolute points of an edge, the label text and bounds.
 */
public class mxCellState extends mxRectangle
{

	private static final long serialVersionUID = 1L;

	/**
	 * Transient: the view is not written when the state is serialized and is null after it is read
	 * back.
	 */
	protected transient GraphView view;

	protected mxICell cell;

	protected Map<String, Object> style;

	/**
	 * Unscaled absolute position of the cell's coordinate origin (where its children's x and y
	 * start).
	 */
	protected mxPoint origin = new mxPoint();

	/**
	 * Scaled label offset from the geometry (movable labels).
	 */
	protected mxPoint absoluteOffset = new mxPoint();

	/**
	 * The points of an edge in view coordinates: the perimeter point at the source, the control
	 * points, the perimeter point at the target.
	 */
	protected List<mxPoint> absolutePoints;

	protected String label;

	protected mxRectangle labelBounds;

	/**
	 * The bounds together with the label bounds (for an edge: of its points and its label).
	 */
	protected mxRectangle boundingBox;

	public mxCellState(GraphView view, mxICell cell, Map<String, Object> style)
	{
		this.view = view;
		this.cell = cell;
		this.style = style;
	}

	public GraphView getView()
	{
		return view;
	}

	public mxICell getCell()
	{
		return cell;
	}

	public Map<String, Object> getStyle()
	{
		return style;
	}

	public List<mxPoint> getAbsolutePoints()
	{
		return absolutePoints;
	}

	public int getAbsolutePointCount()
	{
		// The count is 0 while the list is null, so callers can loop up to it without a null
		// check. getAbsolutePoint has no such guard.
		return (absolutePoints != null) ? absolutePoints.size() : 0;
	}

	public mxPoint getAbsolutePoint(int index)
	{
		return absolutePoints.get(index);
	}

	public String getLabel()
	{
		return label;
	}

	public mxRectangle getLabelBounds()
	{
		return labelBounds;
	}

	public mxRectangle getBoundingBox()
	{
		return boundingBox;
	}
}
