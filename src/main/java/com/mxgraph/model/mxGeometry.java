package com.mxgraph.model;

import com.mxgraph.util.mxPoint;
import com.mxgraph.util.mxRectangle;

import java.util.ArrayList;
import java.util.List;

/**
 * The geometry of a cell. For a vertex x, y, width and height are its bounds in the coordinates
 * of its parent; for a relative vertex (e.g. a boundary event on its host) x and y are fractions
 * of the parent's size and the offset is added in absolute units. For an edge the points are the
 * control points between its terminals and the offset moves its label.
 */
public class mxGeometry extends mxRectangle
{

	private static final long serialVersionUID = 1L;

	protected boolean relative = false;

	protected mxPoint offset;

	protected List<mxPoint> points;

	/**
	 * The bounds used while the cell is in the other folding state.
	 */
	protected mxRectangle alternateBounds;

	public mxGeometry()
	{
		this(0, 0, 0, 0);
	}

	public mxGeometry(double x, double y, double width, double height)
	{
		super(x, y, width, height);
	}

	public boolean isRelative()
	{
		return relative;
	}

	public void setRelative(boolean relative)
	{
		this.relative = relative;
	}

	public mxPoint getOffset()
	{
		return offset;
	}

	public void setOffset(mxPoint offset)
	{
		this.offset = offset;
	}

	public List<mxPoint> getPoints()
	{
		return points;
	}

	public void setPoints(List<mxPoint> points)
	{
		this.points = points;
	}

	public mxRectangle getAlternateBounds()
	{
		return alternateBounds;
	}

	public void setAlternateBounds(mxRectangle alternateBounds)
	{
		this.alternateBounds = alternateBounds;
	}

	/**
	 * Moves the bounds (unless the geometry is relative) and the control points.
	 */
	public void translate(double dx, double dy)
	{
		// A relative geometry keeps its fractional x and y; only its control points move.
		if (!relative)
		{
			x += dx;
			y += dy;
		}

		if (points != null)
		{
			for (mxPoint point : points)
			{
				// Points are changed in place, so any list sharing these point objects moves too.
				point.setX(point.getX() + dx);
				point.setY(point.getY() + dy);
			}
		}
	}

	/**
	 * Exchanges the bounds with the alternate bounds.
	 */
	public void swap()
	{
		if (alternateBounds != null)
		{
			// The current bounds are saved before they are overwritten.
			mxRectangle old = new mxRectangle(x, y, width, height);
			x = alternateBounds.getX();
			y = alternateBounds.getY();
			width = alternateBounds.getWidth();
			height = alternateBounds.getHeight();
			// Calling swap twice restores the original bounds.
			alternateBounds = old;
		}
	}

	@Override
	public mxGeometry clone()
	{
		// The copies below keep translate and setOffset on the clone from changing the original.
		mxGeometry clone = (mxGeometry) super.clone();
		clone.offset = (offset != null) ? offset.clone() : null;
		clone.alternateBounds = (alternateBounds != null) ? alternateBounds.clone() : null;

		if (points != null)
		{
			// A new list of cloned points; a null list stays null.
			clone.points = new ArrayList<>();

			for (mxPoint point : points)
			{
				clone.points.add(point.clone());
			}
		}

		return clone;
	}

}
