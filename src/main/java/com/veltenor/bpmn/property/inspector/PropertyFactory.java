package com.veltenor.bpmn.property.inspector;

import com.mxgraph.model.mxICell;
import com.veltenor.bpmn.editor.GUIEditor;

import java.util.Collection;

/**
 * Builds the top-level rows for a cell whose value is of the kind the factory serves.
 */
public interface PropertyFactory {

    /**
     * Called on every rebuild of the inspector; the rows are shown in the order the collection
     * returns them.
     */
    Collection<Property> create(GUIEditor editor, mxICell component);
}
