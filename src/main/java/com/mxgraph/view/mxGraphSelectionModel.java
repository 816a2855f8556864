/*
 * Keeps a graph's selection as an insertion-ordered set of cells and fires a "change" event only
 * when an update leaves different contents or a different order. Every mutator ends in setCells.
 * Add and remove first build a list from the current selection and edit it there. Nulls are
 * dropped and duplicates collapse in that one place.
 */
package com.mxgraph.view;

import com.mxgraph.event.GUIEventSource;
import com.mxgraph.event.GuiEventObject;
import com.mxgraph.model.mxICell;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The selected cells of a graph, in selection order. Fires "change" after each change.
 */
public class mxGraphSelectionModel extends GUIEventSource
{

	protected final mxGraph graph;

	/**
	 * LinkedHashSet keeps the order cells were selected in and holds each cell at most once.
	 */
	protected final Set<mxICell> cells = new LinkedHashSet<>();

	public mxGraphSelectionModel(mxGraph graph)
	{
		this.graph = graph;
	}

	public mxGraph getGraph()
	{
		return graph;
	}

	public boolean isSelected(mxICell cell)
	{
		return cell != null && cells.contains(cell);
	}

	public boolean isEmpty()
	{
		return cells.isEmpty();
	}

	public int size()
	{
		return cells.size();
	}

	/**
	 * Returns a copy of the selected cells in selection order.
	 */
	public List<mxICell> getCells()
	{
		return new ArrayList<>(cells);
	}

	/**
	 * Returns the first selected cell, or null.
	 */
	public mxICell getCell()
	{
		// The first cell in selection order, which is the oldest one still selected.
		return cells.isEmpty() ? null : cells.iterator().next();
	}

	public void setCell(mxICell cell)
	{
		setCells((cell != null) ? Collections.singletonList(cell) : null);
	}

	public void setCells(Collection<mxICell> newCells)
	{
		Set<mxICell> selection = new LinkedHashSet<>();

		if (newCells != null)
		{
			for (mxICell cell : newCells)
			{
				if (cell != null)
				{
					selection.add(cell);
				}
			}
		}

		// Compares as lists, so the same cells in a new order count as a change and fire the
		// event, while an identical selection fires nothing.
		if (!new ArrayList<>(selection).equals(new ArrayList<>(cells)))
		{
			cells.clear();
			cells.addAll(selection);
			fireEvent(new GuiEventObject("change"));
		}
	}

	public void addCell(mxICell cell)
	{
		addCells(Collections.singletonList(cell));
	}

	public void addCells(Collection<mxICell> newCells)
	{
		// Cells already selected keep their first position, because the set in setCells keeps the
		// first occurrence: selection [a, b] plus [b, c] gives [a, b, b, c] and then [a, b, c].
		List<mxICell> selection = getCells();
		selection.addAll(newCells);
		setCells(selection);
	}

	public void removeCell(mxICell cell)
	{
		removeCells(Collections.singletonList(cell));
	}

	public void removeCells(Collection<mxICell> oldCells)
	{
		List<mxICell> selection = getCells();
		// List.removeAll drops every occurrence of each given cell.
		selection.removeAll(oldCells);
		setCells(selection);
	}

	public void clear()
	{
		setCells(null);
	}

}
