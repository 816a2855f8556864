package com.veltenor.bpmn.property.inspector.properties;

import com.mxgraph.model.mxICell;
import com.veltenor.bpmn.editor.GUIEditor;

/**
 * Edits the name of the component given at construction, which is also its label in the diagram.
 */
public final class NameProperty extends StringProperty {

    public NameProperty(GUIEditor editor, mxICell component) {
        // One instance belongs to the component passed here; the factories build new rows on every
        // rebuild.
        super("name", editor, true, component);
    }
}
