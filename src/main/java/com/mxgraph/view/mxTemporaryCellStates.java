package com.mxgraph.view;

import com.mxgraph.model.mxICell;
import com.mxgraph.util.mxPoint;
import com.mxgraph.util.mxRectangle;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Replaces the states of a view by states of the given cells (and their descendants) at the given
 * scale without translation, e.g. to draw an image; {@link #destroy()} gives the view its scale,
 * translation and states back.
 */
public class mxTemporaryCellStates
{

	protected GraphView view;

	protected double oldScale;

	protected mxPoint oldTranslate;

	protected Map<mxICell, mxCellState> oldStates;

	protected mxRectangle oldBounds;

	public mxTemporaryCellStates(GraphView view, double scale, Collection<mxICell> cells)
	{
		this.view = view;
		oldScale = view.scale;
		// The saved objects are put back as they are in destroy(), so anything built on the
		// temporary ones is discarded.
		oldTranslate = view.translate;
		oldStates = view.states;
		// The graph bounds are saved so destroy() can restore them after validate().
		oldBounds = view.graphBounds;
		view.scale = scale;
		view.translate = new mxPoint();
		// The view starts with no states, so afterwards it holds only what validate(cells)
		// creates.
		view.states = new LinkedHashMap<>();
		view.validate(cells);
	}

	public void destroy()
	{
		view.scale = oldScale;
		view.translate = oldTranslate;
		view.states = oldStates;
		view.graphBounds = oldBounds;
	}

}
