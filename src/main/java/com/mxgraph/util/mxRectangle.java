/*
 * Adds a width and height to mxPoint to hold a mutable double-precision rectangle whose x and y
 * are its top-left corner. It can grow, take the union with another rectangle, test whether it
 * contains a point and round to an AWT Rectangle. Equality, hashing and cloning extend the point's
 * versions with the two size fields.
 */
package com.mxgraph.util;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

/**
 * A rectangle with double precision position and size.
 */
public class mxRectangle extends mxPoint
{

	private static final long serialVersionUID = 1L;

	protected double width, height;

	public mxRectangle()
	{
		this(0, 0, 0, 0);
	}

	public mxRectangle(Rectangle2D rect)
	{
		this(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
	}

	public mxRectangle(mxRectangle rect)
	{
		this(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
	}

	public mxRectangle(double x, double y, double width, double height)
	{
		super(x, y);
		this.width = width;
		this.height = height;
	}

	public double getWidth()
	{
		return width;
	}

	public void setWidth(double width)
	{
		this.width = width;
	}

	public double getHeight()
	{
		return height;
	}

	public void setHeight(double height)
	{
		this.height = height;
	}

	public double getCenterX()
	{
		return x + width / 2;
	}

	public double getCenterY()
	{
		return y + height / 2;
	}

	/**
	 * Grows the rectangle by the given amount on each side.
	 */
	public void grow(double amount)
	{
		x -= amount;
		y -= amount;
		width += 2 * amount;
		height += 2 * amount;
	}

	/**
	 * Extends this rectangle to also cover the given one (ignored if null).
	 */
	public void add(mxRectangle rect)
	{
		if (rect != null)
		{
			double minX = Math.min(x, rect.x);
			double minY = Math.min(y, rect.y);
			// The far edges are measured from the old x and y before those are moved, e.g.
			// (0,0,10,10) plus (5,5,10,10) gives (0,0,15,15).
			width = Math.max(x + width, rect.x + rect.width) - minX;
			height = Math.max(y + height, rect.y + rect.height) - minY;
			x = minX;
			y = minY;
		}
	}

	public boolean contains(double px, double py)
	{
		// The edges count as inside, so a zero-size rectangle contains its own corner.
		return px >= x && py >= y && px <= x + width && py <= y + height;
	}

	/**
	 * Returns the bounds as a java.awt.Rectangle, rounding the position and the size.
	 */
	public Rectangle getRectangle()
	{
		int ix = (int) Math.round(x);
		int iy = (int) Math.round(y);

		// The size is the rounded far edge minus the rounded corner, so rectangles sharing an edge
		// still share it after rounding; e.g. x 0.4 and width 1.2 give x 0 and width 2, not 1.
		return new Rectangle(ix, iy, (int) Math.round(x + width) - ix, (int) Math.round(y + height) - iy);
	}

	@Override
	public boolean equals(Object obj)
	{
		if (super.equals(obj))
		{
			mxRectangle rect = (mxRectangle) obj;

			return rect.getWidth() == width && rect.getHeight() == height;
		}

		return false;
	}

	@Override
	public int hashCode()
	{
		return super.hashCode() * 31 + Double.hashCode(width) * 17 + Double.hashCode(height);
	}

	@Override
	public mxRectangle clone()
	{
		// super.clone copies width and height too, since Object.clone copies every field.
		return (mxRectangle) super.clone();
	}

	@Override
	public String toString()
	{
		return getClass().getSimpleName() + "[x=" + x + ", y=" + y + ", w=" + width + ", h=" + height + "]";
	}

}
