package com.mxgraph.util;

import com.mxgraph.canvas.mxGraphics2DCanvas;
import com.mxgraph.canvas.mxImageCanvas;
import com.mxgraph.model.mxICell;
import com.mxgraph.view.mxGraph;
import com.mxgraph.view.mxTemporaryCellStates;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.Collection;
import java.util.Collections;

/**
 * Renders cells of a graph into an image.
 */
public class CellRenderer
{

	/**
	 * Draws the cells (the whole model if null) with their descendants at the given scale into a
	 * new image through the given canvas.
	 *
	 * @param background colour of the image, transparent if null
	 * @param clip the part of the drawing (in coordinates at the given scale) to render; null for
	 * the bounds of the cells with their labels
	 * @param crop true to start the image at the top left of the cells, false to start it at the
	 * origin of the diagram (keeping its margin)
	 * @return the image, or null if there is nothing to draw
	 */
	public static BufferedImage createBufferedImage(mxGraph graph, Collection<mxICell> cells, double scale, Color background,
			boolean antiAlias, mxRectangle clip, boolean crop, mxGraphics2DCanvas canvas)
	{
		if (cells == null)
		{
			// A null collection draws the whole model: the root with all its descendants.
			cells = Collections.singletonList(graph.getModel().getRoot());
		}

		BufferedImage image = null;
		// States at the requested scale, used only for this image; the outer finally destroys
		// them, even on the early null return.
		mxTemporaryCellStates temp = new mxTemporaryCellStates(graph.getView(), scale, cells);

		try
		{
			mxRectangle bounds = (clip != null) ? clip : graph.getBoundsForCells(cells, false, true, true);

			if (bounds == null || bounds.getWidth() <= 0 || bounds.getHeight() <= 0)
			{
				return null;
			}

			// Copied because add and grow below change it in place, and it may be the caller's
			// clip.
			bounds = bounds.clone();

			if (!crop)
			{
				// Takes in the origin, e.g. bounds 50, 40, 100, 80 become 0, 0, 150, 120.
				bounds.add(new mxRectangle(0, 0, 0, 0));
			}

			// one pixel around the bounds so that the outer strokes are not cut
			bounds.grow(1);
			Rectangle rect = bounds.getRectangle();
			mxImageCanvas imageCanvas = new mxImageCanvas(canvas, rect.width + 1, rect.height + 1, background, antiAlias);
			double previousScale = canvas.getScale();
			Point previousTranslate = canvas.getTranslate();

			try
			{
				// Moves the top left of the bounds to pixel 0, 0 of the image.
				imageCanvas.setTranslate(-rect.x, -rect.y);
				imageCanvas.setScale(scale);

				for (mxICell cell : cells)
				{
					graph.drawCell(imageCanvas, cell);
				}
			}
			finally
			{
				// The image canvas draws through the given canvas; its scale and translate are
				// restored even if drawing throws.
				canvas.setScale(previousScale);
				canvas.setTranslate(previousTranslate.x, previousTranslate.y);
				// destroy hands over the image, so it is taken here, in the finally block.
				image = imageCanvas.destroy();
			}
		}
		finally
		{
			temp.destroy();
		}

		return image;
	}

}
