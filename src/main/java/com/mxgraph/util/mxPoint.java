/*
 * Holds a mutable double-precision point that can be compared, hashed, cloned and rounded to an
 * AWT Point. mxRectangle extends it, so x and y are also a rectangle's top-left corner.
 */
package com.mxgraph.util;

import java.awt.Point;
import java.awt.geom.Point2D;
import java.io.Serializable;

/**
 * A point with double precision coordinates.
 */
public class mxPoint implements Serializable, Cloneable
{

	private static final long serialVersionUID = 1L;

	protected double x, y;

	public mxPoint()
	{
		this(0, 0);
	}

	public mxPoint(Point2D point)
	{
		this(point.getX(), point.getY());
	}

	public mxPoint(mxPoint point)
	{
		this(point.getX(), point.getY());
	}

	public mxPoint(double x, double y)
	{
		this.x = x;
		this.y = y;
	}

	public double getX()
	{
		return x;
	}

	public void setX(double x)
	{
		this.x = x;
	}

	public double getY()
	{
		return y;
	}

	public void setY(double y)
	{
		this.y = y;
	}

	/**
	 * Returns the coordinates rounded to a java.awt.Point.
	 */
	public Point getPoint()
	{
		// Math.round rounds halves upward, e.g. (2.5, -2.5) gives (3, -2).
		return new Point((int) Math.round(x), (int) Math.round(y));
	}

	@Override
	public boolean equals(Object obj)
	{
		// The exact class match means a point never equals an mxRectangle at the same position,
		// which keeps equality symmetric with the subclass.
		if (obj != null && obj.getClass() == getClass())
		{
			mxPoint pt = (mxPoint) obj;

			return pt.getX() == x && pt.getY() == y;
		}

		return false;
	}

	@Override
	public int hashCode()
	{
		return Double.hashCode(x) * 31 + Double.hashCode(y);
	}

	@Override
	public mxPoint clone()
	{
		try
		{
			return (mxPoint) super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			throw new IllegalStateException(e);
		}
	}

	@Override
	public String toString()
	{
		return getClass().getSimpleName() + "[" + x + ", " + y + "]";
	}

}
