package com.mxgraph.canvas;

import com.mxgraph.view.mxCellState;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.image.BufferedImage;

/**
 * Draws into a new image through another canvas: while it exists the wrapped canvas paints on
 * the image; {@link #destroy()} gives the wrapped canvas its graphics back and returns the image.
 */
public class mxImageCanvas implements mxICanvas
{

	protected mxGraphics2DCanvas canvas;

	protected Graphics2D previousGraphics;

	protected BufferedImage image;

	/**
	 * Creates an image of the given size, filled with the background (transparent if it is
	 * null), and lets the canvas draw on it.
	 */
	public mxImageCanvas(mxGraphics2DCanvas canvas, int width, int height, Color background, boolean antiAlias)
	{
		this.canvas = canvas;
		// Kept so that destroy can hand the canvas its graphics back.
		previousGraphics = canvas.getGraphics();
		// An opaque image when a background fills it; ARGB so the image stays transparent when
		// there is none.
		image = new BufferedImage(width, height, (background != null) ? BufferedImage.TYPE_INT_RGB
				: BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();

		if (background != null)
		{
			g.setColor(background);
			g.fillRect(0, 0, width, height);
		}

		canvas.setGraphics(g);
		canvas.setAntiAlias(antiAlias);
	}

	@Override
	public void setTranslate(int dx, int dy)
	{
		canvas.setTranslate(dx, dy);
	}

	@Override
	public Point getTranslate()
	{
		return canvas.getTranslate();
	}

	@Override
	public void setScale(double scale)
	{
		canvas.setScale(scale);
	}

	@Override
	public double getScale()
	{
		return canvas.getScale();
	}

	@Override
	public Object drawCell(mxCellState state)
	{
		return canvas.drawCell(state);
	}

	@Override
	public Object drawLabel(String label, mxCellState state)
	{
		return canvas.drawLabel(label, state);
	}

	/**
	 * Ends the drawing: the wrapped canvas gets its previous graphics back. Returns the image.
	 */
	public BufferedImage destroy()
	{
		// Disposes the image's graphics. This must run once, after the drawing, since afterwards
		// the canvas holds previousGraphics again.
		canvas.getGraphics().dispose();
		canvas.setGraphics(previousGraphics);

		return image;
	}

}
