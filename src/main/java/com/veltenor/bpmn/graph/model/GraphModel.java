package com.veltenor.bpmn.graph.model;

import com.mxgraph.model.Id;
import com.mxgraph.model.mxGraphModel;
import com.mxgraph.model.mxICell;
import com.mxgraph.util.ModelUtil;
import com.veltenor.bpmn.model.elements.core.infrastructure.Definitions;

import java.awt.Color;
import java.awt.print.PageFormat;

/**
 * The graph model of a BPMN diagram: the cells (a root with one layer, which holds the pools or
 * the flow elements of a process without pools), the Definitions of the file and the page
 * settings.
 */
public class GraphModel extends mxGraphModel {

	/**
	 * Final: the model keeps one Definitions for its whole life, so callers change its contents
	 * instead of replacing it.
	 */
	private final Definitions bpmnModel = new Definitions();

	private PageFormat pageFormat = new PageFormat();

	/**
	 * Both page counts start at a single page.
	 */
	private int pageCount = 1;

	private int horizontalPageCount = 1;

	/** Background colour of the page; null for none. */
	private Color backgroundColor;

	/**
	 * @return the Definitions of the BPMN file that this diagram shows
	 */
	public Definitions getBpmnModel() {
		return bpmnModel;
	}

	public PageFormat getPageFormat() {
		return pageFormat;
	}

	public void setPageFormat(PageFormat pageFormat) {
		this.pageFormat = pageFormat;
	}

	/**
	 * @return number of pages down the diagram
	 */
	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	/**
	 * @return number of pages across the diagram
	 */
	public int getHorizontalPageCount() {
		return horizontalPageCount;
	}

	public void setHorizontalPageCount(int horizontalPageCount) {
		this.horizontalPageCount = horizontalPageCount;
	}

	public Color getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(Color backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	/**
	 * @return the cell with the given id, or null
	 */
	public mxICell findCell(Id id) {
		return getCell(id);
	}

	/**
	 * @return the pool that is the cell or holds it, or null if there is none
	 */
	public mxICell getParentPool(mxICell cell) {
		// Walks up through lanes and nested cells alike; reaching the root without finding a pool
		// gives null.
		while (cell != null && !ModelUtil.isPool(cell)) {
			cell = cell.getParent();
		}
		return cell;
	}

	/**
	 * Two cells in no pool count as in the same pool.
	 */
	public boolean hasSameParentPool(mxICell cell1, mxICell cell2) {
		// Identity comparison: a cell in a pool never matches a cell outside every pool.
		return getParentPool(cell1) == getParentPool(cell2);
	}

	/**
	 * @return true if one of the outgoing edges of the cell is a conditional sequence flow
	 */
	public boolean hasConditionalSequenceFlow(mxICell cell) {
		// A null cell gives false. Edges are listed for both ends, so only those whose source
		// terminal is the cell count.
		for (int i = 0; cell != null && i < cell.getEdgeCount(); i++) {
			mxICell edge = cell.getEdgeAt(i);
			if (edge.getTerminal(true) == cell && ModelUtil.isConditionalSequenceFlow(edge)) {
				return true;
			}
		}
		return false;
	}
}
