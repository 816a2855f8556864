package com.mxgraph.swing.view;

import com.mxgraph.canvas.mxGraphics2DCanvas;
import com.mxgraph.util.mxPoint;
import com.mxgraph.view.mxCellState;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;

import javax.swing.Icon;

/**
 * The canvas of a graph component: draws the cells like any canvas and, on top of them, what
 * only the interactive view shows: selection outlines, handles, drop target highlights, previews
 * of the mouse gestures and folding icons.
 */
public class mxInteractiveCanvas extends mxGraphics2DCanvas
{

	/**
	 * Colour of the selection outline and the fill of handles.
	 */
	public static final Color SELECTION_COLOR = new Color(0, 153, 0);

	/**
	 * The filled preview uses this colour at alpha 40 of 255, about 16% opaque, so the cells under
	 * it stay visible.
	 */
	public static final Color HIGHLIGHT_COLOR = new Color(0, 102, 255);

	public static final Color PREVIEW_COLOR = Color.darkGray;

	/**
	 * Outlines the state: its bounds for a vertex, its line for an edge; dashed for the
	 * selection, solid and thicker for a highlight.
	 */
	public void drawOutline(mxCellState state, Color color, boolean dashed)
	{
		Shape shape;

		// An edge needs two or more points to have a line; otherwise its bounds are outlined like
		// a vertex.
		if (state.getCell().isEdge() && state.getAbsolutePointCount() > 1)
		{
			Path2D line = new Path2D.Double();
			// The loop below starts at the first point again, which only adds a zero-length
			// segment.
			line.moveTo(state.getAbsolutePoint(0).getX(), state.getAbsolutePoint(0).getY());

			for (mxPoint p : state.getAbsolutePoints())
			{
				line.lineTo(p.getX(), p.getY());
			}

			shape = line;
		}
		else
		{
			// One pixel outside the cell on each side, e.g. bounds 10, 10, 20, 20 give 9, 9, 22,
			// 22.
			shape = new Rectangle2D.Double(state.getX() - 1, state.getY() - 1, state.getWidth() + 2, state.getHeight() + 2);
		}

		// Each drawing gets its own graphics and disposes of it at the end.
		Graphics2D g2 = createGraphics();
		g2.setColor(color);
		g2.setStroke(dashed ? new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, new float[] { 3, 3 }, 0)
				: new BasicStroke(3));
		g2.draw(shape);
		g2.dispose();
	}

	/**
	 * Draws a handle the mouse can grab.
	 */
	public void drawHandle(Rectangle r)
	{
		Graphics2D g2 = createGraphics();
		g2.setColor(SELECTION_COLOR);
		g2.fill(r);
		g2.setColor(Color.black);
		g2.draw(r);
		g2.dispose();
	}

	/**
	 * Draws the dashed preview of a gesture (a moved bounds, a rubber band, a new edge).
	 */
	public void drawPreview(Shape shape, boolean filled)
	{
		Graphics2D g2 = createGraphics();

		if (filled)
		{
			g2.setColor(new Color(HIGHLIGHT_COLOR.getRed(), HIGHLIGHT_COLOR.getGreen(), HIGHLIGHT_COLOR.getBlue(), 40));
			g2.fill(shape);
		}

		g2.setColor(PREVIEW_COLOR);
		g2.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, new float[] { 4, 4 }, 0));
		g2.draw(shape);
		g2.dispose();
	}

	public void drawIcon(Icon icon, Rectangle r, Component observer)
	{
		Graphics2D g2 = createGraphics();
		// The icon is painted at its own size at the top left of r; r's width and height are not
		// used.
		icon.paintIcon(observer, g2, r.x, r.y);
		g2.dispose();
	}

}
