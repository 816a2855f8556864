/*
 * Pairs the bounds of one palette entry with its template cells; both are kept as given and
 * exposed only through getters.
 */
package com.veltenor.bpmn.palette;

import com.mxgraph.model.mxICell;
import com.mxgraph.util.mxRectangle;

import java.util.Collection;

/**
 * mxCell wrapper holding template cells together with their bounds.
 */
public class PaletteCell {
    private mxRectangle bounds;
    private Collection<mxICell> cells;

    public PaletteCell(mxRectangle bounds, Collection<mxICell> cells) {
        this.bounds = bounds;
        this.cells = cells;
    }

    public mxRectangle getBounds() {
        return bounds;
    }

    public Collection<mxICell> getCells() {
        return cells;
    }

}
