package com.mxgraph.canvas;

import com.mxgraph.util.mxConstants;
import com.mxgraph.util.mxPoint;
import com.mxgraph.util.mxRectangle;
import com.mxgraph.util.mxUtils;
import com.mxgraph.view.mxCellState;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;

/**
 * Draws cell states and their labels on a Graphics2D by the keys of their styles. The states are
 * in view coordinates; the translate of the canvas is added to them and its scale sizes the
 * strokes, fonts and markers.
 * <p>
 * Besides the shapes of mxConstants it knows the shapes page (a sheet with a folded corner),
 * bracket (an open bracket at the left side) and envelope. The style key indicatorShape names a
 * small marker drawn into the shape (centred in ellipses and rhombuses, else at the top left;
 * "adhoc" at the bottom): message, error, cancel, compensation, link, exclusive, parallel,
 * inclusive, complex, event, user, service, script, manual, businessRule, adhoc, transaction,
 * input, output. A marker is filled with indicatorColor if the style has one.
 */
public class mxGraphics2DCanvas implements mxICanvas
{

	public static final String SHAPE_PAGE = "page";

	public static final String SHAPE_BRACKET = "bracket";

	public static final String SHAPE_ENVELOPE = "envelope";

	/**
	 * Images of image shapes by their path, loaded once.
	 */
	protected static final Map<String, Image> images = new HashMap<>();

	protected Graphics2D g;

	protected Point translate = new Point();

	protected double scale = 1;

	public Graphics2D getGraphics()
	{
		return g;
	}

	public void setGraphics(Graphics2D g)
	{
		this.g = g;
	}

	@Override
	public void setTranslate(int dx, int dy)
	{
		translate = new Point(dx, dy);
	}

	@Override
	public Point getTranslate()
	{
		return translate;
	}

	@Override
	public void setScale(double scale)
	{
		this.scale = scale;
	}

	@Override
	public double getScale()
	{
		return scale;
	}

	/**
	 * Turns anti-aliasing of shapes and text on or off for the current graphics.
	 */
	public void setAntiAlias(boolean antiAlias)
	{
		if (g != null)
		{
			// Sets hints only on the current graphics; graphics set later need them set again.
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, antiAlias ? RenderingHints.VALUE_ANTIALIAS_ON
					: RenderingHints.VALUE_ANTIALIAS_OFF);
			g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, antiAlias ? RenderingHints.VALUE_TEXT_ANTIALIAS_ON
					: RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
		}
	}

	/**
	 * Returns a copy of the graphics moved by the translate of the canvas.
	 */
	protected Graphics2D createGraphics()
	{
		// Drawing goes to a copy, so its translate, rotation, stroke and font never change g. The
		// caller must dispose it.
		Graphics2D g2 = (Graphics2D) g.create();
		g2.translate(translate.x, translate.y);

		return g2;
	}

	@Override
	public Object drawCell(mxCellState state)
	{
		// Without graphics nothing is drawn. Both draw methods always return null.
		if (g == null)
		{
			return null;
		}

		Graphics2D g2 = createGraphics();

		try
		{
			if (state.getCell().isEdge())
			{
				drawEdge(g2, state.getAbsolutePoints(), state.getStyle());
			}
			else
			{
				drawVertex(g2, state);
			}
		}
		finally
		{
			// Disposes only the copy; g stays usable by its owner.
			g2.dispose();
		}

		return null;
	}

	// ---------------------------------------------------------------
	// Vertices
	// ---------------------------------------------------------------

	/**
	 * Draws the shape of a vertex with its fill, stroke and marker.
	 */
	protected void drawVertex(Graphics2D g2, mxCellState state)
	{
		Rectangle2D r = new Rectangle2D.Double(state.getX(), state.getY(), state.getWidth(), state.getHeight());
		Map<String, Object> style = state.getStyle();
		String shape = mxUtils.getString(style, mxConstants.STYLE_SHAPE, mxConstants.SHAPE_RECTANGLE);
		Color fill = mxUtils.getColor(style, mxConstants.STYLE_FILLCOLOR, null);
		Color stroke = mxUtils.getColor(style, mxConstants.STYLE_STROKECOLOR, Color.black);
		Color gradient = mxUtils.getColor(style, mxConstants.STYLE_GRADIENTCOLOR, null);
		double x = r.getX(), y = r.getY(), w = r.getWidth(), h = r.getHeight();
		// A vertical gradient from the fill colour at the top to gradientColor at the bottom, only
		// when both are set. A gradient colour alone gives no fill.
		Paint paint = (fill != null && gradient != null)
				? new GradientPaint((float) x, (float) y, fill, (float) x, (float) (y + h), gradient) : fill;
		g2.setStroke(createStroke(style));

		switch (shape)
		{
			case mxConstants.SHAPE_SWIMLANE:
				drawSwimlane(g2, state, paint, stroke);
				break;
			case mxConstants.SHAPE_IMAGE:
				drawImage(g2, r, mxUtils.getString(style, mxConstants.STYLE_IMAGE, null), stroke);
				break;
			case SHAPE_BRACKET:
				fillAndStroke(g2, r, paint, null);
				g2.setColor(stroke);
				// The bracket arms are at most as long as the shape is wide.
				double d = Math.min(w, 10 * scale);
				Path2D bracket = new Path2D.Double();
				bracket.moveTo(x + d, y);
				bracket.lineTo(x, y);
				bracket.lineTo(x, y + h);
				bracket.lineTo(x + d, y + h);
				g2.draw(bracket);
				break;
			case mxConstants.SHAPE_CYLINDER:
				// dy is half the height of the top ellipse: 8 times the scale, at most a third of
				// the height. Example: h 60 at scale 1 gives dy 8.
				double dy = Math.min(h / 3, 8 * scale);
				Path2D body = new Path2D.Double();
				body.append(new Arc2D.Double(x, y, w, 2 * dy, 180, -180, Arc2D.OPEN), false);
				body.lineTo(x + w, y + h - dy);
				body.append(new Arc2D.Double(x, y + h - 2 * dy, w, 2 * dy, 0, -180, Arc2D.OPEN), true);
				body.closePath();
				fillAndStroke(g2, body, paint, stroke);
				// The whole top ellipse is drawn after the body's fill, so its lower rim shows
				// over the fill.
				g2.draw(new Ellipse2D.Double(x, y, w, 2 * dy));
				break;
			default:
				fillAndStroke(g2, createOutline(shape, r, style), paint, stroke);

				if (mxConstants.SHAPE_DOUBLE_ELLIPSE.equals(shape))
				{
					// The inset is at least 2, so the inner ring stays apart at small scales.
					// Scale 0.5 gives 2, scale 2 gives 6.
					double inset = Math.max(3 * scale, 2);
					g2.draw(new Ellipse2D.Double(x + inset, y + inset, w - 2 * inset, h - 2 * inset));
				}
				else if (SHAPE_PAGE.equals(shape))
				{
					// Must match the fold in createOutline so these lines meet the cut corner.
					// Example: 100 x 60 at scale 1 gives min(20, 10) = 10.
					double fold = Math.min(Math.min(w, h) / 3, 10 * scale);
					Path2D corner = new Path2D.Double();
					corner.moveTo(x + w - fold, y);
					corner.lineTo(x + w - fold, y + fold);
					corner.lineTo(x + w, y + fold);
					g2.draw(corner);
				}
				else if (SHAPE_ENVELOPE.equals(shape))
				{
					drawEnvelopeFlap(g2, r);
				}
		}

		String marker = mxUtils.getString(style, mxConstants.STYLE_INDICATOR_SHAPE, null);

		if (marker != null)
		{
			Color markerFill = mxUtils.getColor(style, mxConstants.STYLE_INDICATOR_COLOR, null);
			// The marker stroke is at least 1 wide and does not depend on strokeWidth.
			g2.setStroke(new BasicStroke((float) Math.max(scale, 1)));
			drawMarker(g2, marker, getMarkerBounds(marker, shape, r), markerFill, stroke);
		}
	}

	/**
	 * Returns the outline of the simple shapes: ellipse, double ellipse, rhombus, page, envelope
	 * and (rounded) rectangle.
	 */
	protected Shape createOutline(String shape, Rectangle2D r, Map<String, Object> style)
	{
		double x = r.getX(), y = r.getY(), w = r.getWidth(), h = r.getHeight();

		if (mxConstants.SHAPE_ELLIPSE.equals(shape) || mxConstants.SHAPE_DOUBLE_ELLIPSE.equals(shape))
		{
			return new Ellipse2D.Double(x, y, w, h);
		}
		else if (mxConstants.SHAPE_RHOMBUS.equals(shape))
		{
			return polygon(x + w / 2, y, x + w, y + h / 2, x + w / 2, y + h, x, y + h / 2);
		}
		else if (SHAPE_PAGE.equals(shape))
		{
			double fold = Math.min(Math.min(w, h) / 3, 10 * scale);

			return polygon(x, y, x + w - fold, y, x + w, y + fold, x + w, y + h, x, y + h);
		}
		else if (mxUtils.isTrue(style, mxConstants.STYLE_ROUNDED, false))
		{
			// The arc is at most half the shorter side. Example: 100 x 30 gives 15.
			double arc = Math.min(Math.min(w, h) / 2, 20 * scale);

			return new RoundRectangle2D.Double(x, y, w, h, arc, arc);
		}

		return new Rectangle2D.Double(x, y, w, h);
	}

	/**
	 * Draws a pool or lane: the title band (startSize) at the top if the style is horizontal (the
	 * default), else at the left, and the body. A collapsed swimlane is all title.
	 */
	protected void drawSwimlane(Graphics2D g2, mxCellState state, Paint fill, Color stroke)
	{
		Rectangle2D r = new Rectangle2D.Double(state.getX(), state.getY(), state.getWidth(), state.getHeight());
		Rectangle2D band = getTitleBounds(state, scale);
		fillAndStroke(g2, band, fill, null);
		fillAndStroke(g2, r, null, stroke);

		// A horizontal band always has the full width and a vertical one the full height, so at
		// most one divider is drawn. A band that fills the state, as when collapsed, gets none.
		if (band.getHeight() < r.getHeight())
		{
			g2.draw(new Line2D.Double(r.getX(), band.getMaxY(), r.getMaxX(), band.getMaxY()));
		}
		else if (band.getWidth() < r.getWidth())
		{
			g2.draw(new Line2D.Double(band.getMaxX(), r.getY(), band.getMaxX(), r.getMaxY()));
		}
	}

	/**
	 * Returns the title band of a swimlane state: startSize (times the scale) at its top if its
	 * style is horizontal, else at its left; all of it if the cell is collapsed.
	 */
	public static Rectangle2D getTitleBounds(mxCellState state, double scale)
	{
		Map<String, Object> style = state.getStyle();
		// A collapsed cell gets Double.MAX_VALUE, so Math.min below picks the full height or width
		// and the band covers the whole state.
		double start = state.getCell().isCollapsed() ? Double.MAX_VALUE
				: mxUtils.getDouble(style, mxConstants.STYLE_STARTSIZE, 30) * scale;

		if (mxUtils.isTrue(style, mxConstants.STYLE_HORIZONTAL, true))
		{
			return new Rectangle2D.Double(state.getX(), state.getY(), state.getWidth(), Math.min(start, state.getHeight()));
		}

		return new Rectangle2D.Double(state.getX(), state.getY(), Math.min(start, state.getWidth()), state.getHeight());
	}

	protected void drawImage(Graphics2D g2, Rectangle2D r, String path, Color stroke)
	{
		Image image = (path != null) ? getImage(path) : null;

		if (image != null)
		{
			g2.drawImage(image, (int) r.getX(), (int) r.getY(), (int) r.getWidth(), (int) r.getHeight(), null);
		}
		else
		{
			g2.setColor(stroke);
			g2.draw(r);
		}
	}

	/**
	 * Returns the image of a class path resource, URL or file, or null.
	 */
	protected Image getImage(String path)
	{
		if (!images.containsKey(path))
		{
			URL url = mxGraphics2DCanvas.class.getResource(path);
			ImageIcon icon = null;

			try
			{
				// Lookup order: a class path resource first, then a URL if the path contains ":/",
				// else a file path.
				icon = (url != null) ? new ImageIcon(url) : (path.contains(":/") ? new ImageIcon(new URL(path)) : new ImageIcon(path));
			}
			catch (java.net.MalformedURLException e)
			{
				// no image
			}

			// Failed loads, where the icon width is not positive, are stored as null too.
			// containsKey then stays true, so a missing image is not looked up again.
			images.put(path, (icon != null && icon.getIconWidth() > 0) ? icon.getImage() : null);
		}

		return images.get(path);
	}

	// ---------------------------------------------------------------
	// Markers
	// ---------------------------------------------------------------

	/**
	 * Returns where the marker goes: centred in round shapes, at the bottom centre for "adhoc",
	 * inside the border for "transaction", else at the top left.
	 */
	protected Rectangle2D getMarkerBounds(String marker, String shape, Rectangle2D r)
	{
		double x = r.getX(), y = r.getY(), w = r.getWidth(), h = r.getHeight();

		if (mxConstants.SHAPE_ELLIPSE.equals(shape) || mxConstants.SHAPE_DOUBLE_ELLIPSE.equals(shape)
				|| mxConstants.SHAPE_RHOMBUS.equals(shape))
		{
			// In round shapes the marker is inset by a fraction of each side. Example: a 100 x 100
			// rhombus gives bounds 25..75.
			double f = mxConstants.SHAPE_RHOMBUS.equals(shape) ? 0.25 : 0.22;

			return new Rectangle2D.Double(x + w * f, y + h * f, w * (1 - 2 * f), h * (1 - 2 * f));
		}

		// Square side of 14 times the scale, at most half the shorter side.
		double s = Math.min(14 * scale, Math.min(w, h) / 2);

		if (marker.equals("adhoc"))
		{
			return new Rectangle2D.Double(x + (w - s) / 2, y + h - s - 2 * scale, s, s);
		}
		else if (marker.equals("transaction"))
		{
			double inset = 3 * scale;

			return new Rectangle2D.Double(x + inset, y + inset, w - 2 * inset, h - 2 * inset);
		}

		return new Rectangle2D.Double(x + 4 * scale, y + 4 * scale, s, s);
	}

	/**
	 * Draws the named marker into the bounds, filled with the fill colour if it is not null.
	 */
	protected void drawMarker(Graphics2D g2, String marker, Rectangle2D b, Color fill, Color stroke)
	{
		double x = b.getX(), y = b.getY(), w = b.getWidth(), h = b.getHeight();
		double cx = b.getCenterX(), cy = b.getCenterY();
		Shape shape = null;
		g2.setColor(stroke);

		switch (marker)
		{
			case "message":
				// an envelope about two thirds as high as wide
				double eh = Math.min(h, w * 0.7);
				Rectangle2D env = new Rectangle2D.Double(x, cy - eh / 2, w, eh);
				fillAndStroke(g2, env, fill, stroke);
				// The flap is white on a filled envelope, else in the stroke colour.
				g2.setColor((fill != null) ? Color.white : stroke);
				drawEnvelopeFlap(g2, env);
				return;
			case "error":
				shape = polygon(x + w * 0.1, y + h * 0.9, x + w * 0.35, y + h * 0.2, x + w * 0.6, y + h * 0.55, x + w * 0.9,
						y + h * 0.1, x + w * 0.65, y + h * 0.8, x + w * 0.4, y + h * 0.45);
				break;
			case "cancel":
			case "exclusive":
				double t = w * 0.12;
				shape = polygon(x + t, y, cx, cy - t, x + w - t, y, x + w, y + t, cx + t, cy, x + w, y + h - t, x + w - t, y + h,
						cx, cy + t, x + t, y + h, x, y + h - t, cx - t, cy, x, y + t);
				// Exclusive falls back to the stroke colour when there is no indicatorColor;
				// cancel then stays hollow.
				fill = (fill != null) ? fill : (marker.equals("exclusive") ? stroke : null);
				break;
			case "parallel":
			case "complex":
				double p = w * 0.1;
				g2.setStroke(new BasicStroke((float) (w * 0.15)));
				g2.draw(new Line2D.Double(cx, y, cx, y + h));
				g2.draw(new Line2D.Double(x, cy, x + w, cy));

				if (marker.equals("complex"))
				{
					g2.draw(new Line2D.Double(x + p + w * 0.05, y + p + h * 0.05, x + w - p - w * 0.05, y + h - p - h * 0.05));
					g2.draw(new Line2D.Double(x + w - p - w * 0.05, y + p + h * 0.05, x + p + w * 0.05, y + h - p - h * 0.05));
				}

				return;
			case "inclusive":
				g2.setStroke(new BasicStroke((float) (w * 0.1)));
				g2.draw(new Ellipse2D.Double(x + w * 0.05, y + h * 0.05, w * 0.9, h * 0.9));
				return;
			case "event":
				g2.draw(new Ellipse2D.Double(x, y, w, h));
				g2.draw(new Ellipse2D.Double(x + w * 0.1, y + h * 0.1, w * 0.8, h * 0.8));
				shape = regularPolygon(cx, cy, w * 0.28, 5);
				// The star of an event is never filled.
				fill = null;
				break;
			case "compensation":
				shape = polygon(x, cy, cx, y + h * 0.2, cx, cy, x + w, y + h * 0.2, x + w, y + h * 0.8, cx, cy, cx, y + h * 0.8);
				break;
			case "link":
			case "output":
			case "input":
				// Input and output narrow the arrow's shaft to 0.45..0.55 of the height, against
				// 0.3..0.7 for link.
				double m = marker.equals("link") ? 0 : 0.15;
				shape = polygon(x, y + h * (0.3 + m), x + w * 0.55, y + h * (0.3 + m), x + w * 0.55, y + h * 0.1, x + w, cy,
						x + w * 0.55, y + h * 0.9, x + w * 0.55, y + h * (0.7 - m), x, y + h * (0.7 - m));
				// Output is always filled with the stroke colour, even when indicatorColor is set.
				fill = marker.equals("output") ? stroke : fill;
				break;
			case "user":
				double head = w * 0.4;
				fillAndStroke(g2, new Arc2D.Double(x + w * 0.1, y + h * 0.45, w * 0.8, h * 1.1, 0, 180, Arc2D.CHORD), fill,
						stroke);
				shape = new Ellipse2D.Double(cx - head / 2, y + h * 0.05, head, head);
				// The head is white when there is no indicator colour, so it shows over the
				// outline of the body.
				fill = (fill != null) ? fill : Color.white;
				break;
			case "service":
				Path2D gear = new Path2D.Double();
				gear.append(regularPolygon(cx, cy, w * 0.5, 8), false);
				gear.append(new Ellipse2D.Double(cx - w * 0.18, cy - h * 0.18, w * 0.36, h * 0.36), false);
				// Even-odd winding makes the inner circle a hole.
				gear.setWindingRule(Path2D.WIND_EVEN_ODD);
				shape = gear;
				break;
			case "script":
			case "businessRule":
			case "manual":
				g2.draw(new Rectangle2D.Double(x, y, w, h));

				if (marker.equals("businessRule"))
				{
					g2.fill(new Rectangle2D.Double(x, y, w, h * 0.25));
					g2.draw(new Line2D.Double(x + w * 0.3, y, x + w * 0.3, y + h));
				}
				else if (marker.equals("manual"))
				{
					g2.draw(new Line2D.Double(x + w * 0.25, y, x + w * 0.25, y + h * 0.6));
					g2.draw(new Line2D.Double(x + w * 0.5, y, x + w * 0.5, y + h * 0.6));
					g2.draw(new Line2D.Double(x + w * 0.75, y, x + w * 0.75, y + h * 0.6));
					return;
				}

				// Draws lines at 0.45, 0.65 and 0.85 of the height.
				for (double l = 0.45; l < 0.9; l += 0.2)
				{
					g2.draw(new Line2D.Double(x + w * 0.2, y + h * l, x + w * 0.8, y + h * l));
				}

				return;
			case "adhoc":
				Path2D tilde = new Path2D.Double();
				tilde.moveTo(x, cy);
				tilde.quadTo(x + w * 0.25, cy - h * 0.4, cx, cy);
				tilde.quadTo(x + w * 0.75, cy + h * 0.4, x + w, cy);
				g2.draw(tilde);
				return;
			case "transaction":
				double arc = Math.min(Math.min(w, h) / 2, 16 * scale);
				g2.draw(new RoundRectangle2D.Double(x, y, w, h, arc, arc));
				return;
			default:
				return;
		}

		fillAndStroke(g2, shape, fill, stroke);
	}

	protected void drawEnvelopeFlap(Graphics2D g2, Rectangle2D r)
	{
		Path2D flap = new Path2D.Double();
		flap.moveTo(r.getX(), r.getY());
		flap.lineTo(r.getCenterX(), r.getY() + r.getHeight() * 0.55);
		flap.lineTo(r.getMaxX(), r.getY());
		g2.draw(flap);
	}

	// ---------------------------------------------------------------
	// Edges
	// ---------------------------------------------------------------

	/**
	 * Draws the polyline of an edge with its start and end arrows (block, classic, open, oval,
	 * diamond; hollow if startFill/endFill is 0), dashed if the style says so.
	 */
	protected void drawEdge(Graphics2D g2, List<mxPoint> points, Map<String, Object> style)
	{
		if (points == null || points.size() < 2)
		{
			return;
		}

		Color stroke = mxUtils.getColor(style, mxConstants.STYLE_STROKECOLOR, Color.black);
		List<mxPoint> pts = new ArrayList<>(points);
		String start = mxUtils.getString(style, mxConstants.STYLE_STARTARROW, mxConstants.NONE);
		String end = mxUtils.getString(style, mxConstants.STYLE_ENDARROW, mxConstants.NONE);
		double startSize = mxUtils.getDouble(style, mxConstants.STYLE_STARTSIZE, 8) * scale;
		double endSize = mxUtils.getDouble(style, mxConstants.STYLE_ENDSIZE, 8) * scale;
		g2.setColor(stroke);

		// The line ends where a closed arrow begins, so that the arrow keeps its tip.
		mxPoint startTip = pts.get(0);
		mxPoint endTip = pts.get(pts.size() - 1);
		pts.set(0, shorten(startTip, pts.get(1), start, startSize));
		pts.set(pts.size() - 1, shorten(endTip, pts.get(pts.size() - 2), end, endSize));

		Path2D line = new Path2D.Double();
		line.moveTo(pts.get(0).getX(), pts.get(0).getY());

		for (int i = 1; i < pts.size(); i++)
		{
			line.lineTo(pts.get(i).getX(), pts.get(i).getY());
		}

		g2.setStroke(createStroke(style));
		g2.draw(line);
		g2.setStroke(new BasicStroke((float) Math.max(mxUtils.getDouble(style, mxConstants.STYLE_STROKEWIDTH, 1) * scale, 1)));
		// The arrows use the original points, not the shortened pts, so each tip sits on the
		// terminal and points along the first or last segment. The stroke is solid and at least 1
		// wide, so arrows stay undashed on a dashed edge.
		drawArrow(g2, start, startTip, points.get(1), startSize, mxUtils.isTrue(style, mxConstants.STYLE_STARTFILL, true), stroke);
		drawArrow(g2, end, endTip, points.get(points.size() - 2), endSize, mxUtils.isTrue(style, mxConstants.STYLE_ENDFILL, true),
				stroke);
	}

	private mxPoint shorten(mxPoint tip, mxPoint from, String arrow, double size)
	{
		double d = Math.hypot(tip.getX() - from.getX(), tip.getY() - from.getY());

		// Open arrows are two strokes meeting at the tip, so the line must reach the tip. The d ==
		// 0 test avoids a division by zero when both points coincide.
		if (arrow.equals(mxConstants.NONE) || arrow.equals(mxConstants.ARROW_OPEN) || d == 0)
		{
			return tip;
		}

		// f is capped at 1, so a segment shorter than the arrow pulls the line end only as far as
		// the neighbouring point. Example: size 8, d 20 gives f 0.4, and the end moves 8 toward
		// from.
		double f = Math.min(size, d) / d;

		return new mxPoint(tip.getX() + (from.getX() - tip.getX()) * f, tip.getY() + (from.getY() - tip.getY()) * f);
	}

	/**
	 * Draws an arrow whose tip is at the given point, pointing away from the given previous
	 * point.
	 */
	protected void drawArrow(Graphics2D g2, String arrow, mxPoint tip, mxPoint from, double size, boolean filled, Color stroke)
	{
		double d = Math.hypot(tip.getX() - from.getX(), tip.getY() - from.getY());

		if (arrow.equals(mxConstants.NONE) || d == 0)
		{
			return;
		}

		// unit vector along the line (ux, uy) and its normal
		double ux = (tip.getX() - from.getX()) / d, uy = (tip.getY() - from.getY()) / d;
		double tx = tip.getX(), ty = tip.getY();
		// (bx, by) is the centre of the base, size back from the tip, and half is half the base
		// width, offset along the normal (-uy, ux). Example: tip (100,0), from (0,0), size 8 gives
		// base (92,0) and corners (92,3.6) and (92,-3.6).
		double bx = tx - ux * size, by = ty - uy * size;
		double half = size * 0.45;
		Shape shape;

		switch (arrow)
		{
			case mxConstants.ARROW_OVAL:
				shape = new Ellipse2D.Double(tx - ux * size / 2 - size / 2, ty - uy * size / 2 - size / 2, size, size);
				break;
			case mxConstants.ARROW_DIAMOND:
				double mx = tx - ux * size / 2, my = ty - uy * size / 2;
				shape = polygon(tx, ty, mx - uy * half, my + ux * half, bx, by, mx + uy * half, my - ux * half);
				break;
			case mxConstants.ARROW_OPEN:
				Path2D open = new Path2D.Double();
				open.moveTo(bx - uy * half, by + ux * half);
				open.lineTo(tx, ty);
				open.lineTo(bx + uy * half, by - ux * half);
				g2.setColor(stroke);
				g2.draw(open);
				return;
			case mxConstants.ARROW_CLASSIC:
				// The notch sits 0.7 of the size back from the tip, short of the base, which gives
				// the classic arrow its swept-back barbs.
				double kx = tx - ux * size * 0.7, ky = ty - uy * size * 0.7;
				shape = polygon(tx, ty, bx - uy * half, by + ux * half, kx, ky, bx + uy * half, by - ux * half);
				break;
			default:
				shape = polygon(tx, ty, bx - uy * half, by + ux * half, bx + uy * half, by - ux * half);
		}

		// A hollow arrow is filled white rather than left empty, so it covers whatever lies under
		// it.
		fillAndStroke(g2, shape, filled ? stroke : Color.white, stroke);
	}

	// ---------------------------------------------------------------
	// Labels
	// ---------------------------------------------------------------

	/**
	 * Draws the label in the label bounds of the state (in the title band of a swimlane, turned
	 * if the swimlane is not horizontal), lines split at line breaks and, for labels inside their
	 * vertex or with whiteSpace=wrap, wrapped to the width; placed by align and verticalAlign.
	 */
	@Override
	public Object drawLabel(String label, mxCellState state)
	{
		Map<String, Object> style = state.getStyle();

		// An empty label, noLabel or missing label bounds draw nothing.
		if (g == null || label == null || label.length() == 0 || mxUtils.isTrue(style, mxConstants.STYLE_NOLABEL, false)
				|| state.getLabelBounds() == null)
		{
			return null;
		}

		Graphics2D g2 = createGraphics();

		try
		{
			mxRectangle lb = state.getLabelBounds();
			Rectangle2D r = new Rectangle2D.Double(lb.getX(), lb.getY(), lb.getWidth(), lb.getHeight());
			boolean vertical = false;
			boolean swimlane = mxConstants.SHAPE_SWIMLANE.equals(style.get(mxConstants.STYLE_SHAPE));

			if (swimlane)
			{
				r = getTitleBounds(state, scale);
				vertical = !mxUtils.isTrue(style, mxConstants.STYLE_HORIZONTAL, true);

				if (vertical)
				{
					// draws into the turned band: rotated by -90 degrees about its centre
					g2.rotate(-Math.PI / 2, r.getCenterX(), r.getCenterY());
					// After the -90 degree turn the band's width and height swap about its centre,
					// so lines run along its long side. Example: a band 30 x 200 centred at
					// (15,100) becomes x -85, y 85, 200 x 30.
					r = new Rectangle2D.Double(r.getCenterX() - r.getHeight() / 2, r.getCenterY() - r.getWidth() / 2,
							r.getHeight(), r.getWidth());
				}
			}

			double spacing = mxConstants.LABEL_INSET * scale + mxUtils.getDouble(style, mxConstants.STYLE_SPACING, 0) * scale;
			double left = r.getX() + spacing + mxUtils.getDouble(style, mxConstants.STYLE_SPACING_LEFT, 0) * scale;
			double right = r.getMaxX() - spacing - mxUtils.getDouble(style, mxConstants.STYLE_SPACING_RIGHT, 0) * scale;
			double top = r.getY() + spacing + mxUtils.getDouble(style, mxConstants.STYLE_SPACING_TOP, 0) * scale;
			double bottom = r.getMaxY() - spacing - mxUtils.getDouble(style, mxConstants.STYLE_SPACING_BOTTOM, 0) * scale;

			g2.setFont(mxUtils.getFont(style, scale));
			FontMetrics fm = g2.getFontMetrics();
			boolean wrap = mxConstants.WORD_WRAP.equals(mxUtils.getString(style, mxConstants.STYLE_WHITE_SPACE, null))
					|| (state.getCell().isVertex() && !swimlane && lb.getWidth() == state.getWidth()
					&& lb.getHeight() == state.getHeight());
			// The -1 limit keeps trailing empty lines, so "a\n" gives two lines.
			List<String> lines = wrap ? wrap(label, fm, right - left) : List.of(label.split("\n", -1));

			String align = mxUtils.getString(style, mxConstants.STYLE_ALIGN, mxConstants.ALIGN_CENTER);
			String valign = mxUtils.getString(style, mxConstants.STYLE_VERTICAL_ALIGN, mxConstants.ALIGN_MIDDLE);
			double textHeight = lines.size() * fm.getHeight();
			// y is the top of the first line; the ascent is added when each line is drawn.
			double y = valign.equals(mxConstants.ALIGN_TOP) ? top
					: valign.equals(mxConstants.ALIGN_BOTTOM) ? bottom - textHeight : (top + bottom - textHeight) / 2;

			Color background = mxUtils.getColor(style, mxConstants.STYLE_LABEL_BACKGROUNDCOLOR, null);

			// No background is drawn for turned swimlane titles.
			if (background != null && !vertical)
			{
				g2.setColor(background);
				g2.fill(new Rectangle2D.Double(left, y, right - left, textHeight));
			}

			g2.setColor(mxUtils.getColor(style, mxConstants.STYLE_FONTCOLOR, Color.black));

			for (String line : lines)
			{
				double width = fm.stringWidth(line);
				double x = align.equals(mxConstants.ALIGN_LEFT) ? left
						: align.equals(mxConstants.ALIGN_RIGHT) ? right - width : (left + right - width) / 2;
				g2.drawString(line, (float) x, (float) (y + fm.getAscent()));
				y += fm.getHeight();
			}
		}
		finally
		{
			g2.dispose();
		}

		return null;
	}

	/**
	 * Splits the text at line breaks and between words so that each line fits the width.
	 */
	protected static List<String> wrap(String text, FontMetrics fm, double width)
	{
		List<String> lines = new ArrayList<>();

		for (String paragraph : text.split("\n", -1))
		{
			StringBuilder line = new StringBuilder();

			for (String word : paragraph.split(" "))
			{
				// A single word wider than the width still gets a line of its own and is never
				// broken. Runs of spaces split into empty words and are kept as spaces.
				if (line.length() > 0 && fm.stringWidth(line + " " + word) > width)
				{
					lines.add(line.toString());
					line.setLength(0);
				}

				line.append((line.length() > 0) ? " " : "").append(word);
			}

			lines.add(line.toString());
		}

		return lines;
	}

	// ---------------------------------------------------------------
	// Helpers
	// ---------------------------------------------------------------

	/**
	 * Returns the stroke of the style: strokeWidth times the scale, dashed if the style says so
	 * (by dashPattern, lengths of dashes and gaps separated by spaces, default "4 4").
	 */
	protected Stroke createStroke(Map<String, Object> style)
	{
		// The stroke is never thinner than 0.5, even at small scales.
		float width = (float) Math.max(mxUtils.getDouble(style, mxConstants.STYLE_STROKEWIDTH, 1) * scale, 0.5);

		if (mxUtils.isTrue(style, mxConstants.STYLE_DASHED, false))
		{
			// A part that is not a number throws NumberFormatException. Each length is at least 1,
			// because BasicStroke rejects an all-zero or negative dash array.
			String[] parts = mxUtils.getString(style, mxConstants.STYLE_DASH_PATTERN, "4 4").trim().split("\\s+");
			float[] dashes = new float[parts.length];

			for (int i = 0; i < parts.length; i++)
			{
				dashes[i] = (float) Math.max(Double.parseDouble(parts[i]) * scale, 1);
			}

			return new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, dashes, 0);
		}

		return new BasicStroke(width);
	}

	/**
	 * The fill goes first, so the outline lies on top. A null fill or stroke skips that step.
	 */
	protected static void fillAndStroke(Graphics2D g2, Shape shape, Paint fill, Color stroke)
	{
		if (fill != null)
		{
			g2.setPaint(fill);
			g2.fill(shape);
		}

		if (stroke != null)
		{
			g2.setColor(stroke);
			g2.draw(shape);
		}
	}

	/**
	 * Takes x, y pairs: needs an even count of at least two, and closes the path.
	 */
	protected static Path2D polygon(double... coords)
	{
		Path2D path = new Path2D.Double();
		path.moveTo(coords[0], coords[1]);

		for (int i = 2; i < coords.length; i += 2)
		{
			path.lineTo(coords[i], coords[i + 1]);
		}

		path.closePath();

		return path;
	}

	protected static Path2D regularPolygon(double cx, double cy, double radius, int corners)
	{
		double[] coords = new double[2 * corners];

		for (int i = 0; i < corners; i++)
		{
			// Starts at -90 degrees, so the first corner points straight up in screen coordinates.
			double a = -Math.PI / 2 + 2 * Math.PI * i / corners;
			coords[2 * i] = cx + radius * Math.cos(a);
			coords[2 * i + 1] = cy + radius * Math.sin(a);
		}

		return polygon(coords);
	}

}
