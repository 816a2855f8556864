/*
 * Presents the isSequential flag of an activity's multi-instance loop characteristics as a boolean
 * row, passing isSequential as the name to BooleanProperty while reading and writing the loop
 * characteristics itself. A non-activity cell, or an activity without multi-instance
 * characteristics, reads as false. Writes run between beginUpdate and endUpdate on the editor's
 * graph model and create multi-instance characteristics when needed.
 */
package com.veltenor.bpmn.property.inspector.properties.task;

import com.mxgraph.model.mxICell;
import com.veltenor.bpmn.editor.GUIEditor;
import com.veltenor.bpmn.graph.model.GraphModel;
import com.veltenor.bpmn.model.elements.activities.Activity;
import com.veltenor.bpmn.model.elements.activities.LoopCharacteristics;
import com.veltenor.bpmn.model.elements.activities.MultiInstanceLoopCharacteristics;
import com.veltenor.bpmn.property.inspector.Property;
import com.veltenor.bpmn.property.inspector.PropertyEditor;
import com.veltenor.bpmn.property.inspector.PropertyRenderer;
import com.veltenor.bpmn.property.inspector.editor.BooleanEditor;
import com.veltenor.bpmn.property.inspector.properties.BooleanProperty;
import com.veltenor.bpmn.property.inspector.renderers.BooleanRenderer;

import org.jetbrains.annotations.NotNull;

public class IsSequentialProperty extends BooleanProperty {
    
    /**
     * The renderer and editor are created lazily on the first getRenderer or getEditor call, then
     * reused for every later call.
     */
    private BooleanRenderer myRenderer;
    private BooleanEditor myEditor;

    private final GUIEditor editor;

    public IsSequentialProperty(Property parent, GUIEditor editor) {
        super(parent, "isSequential", editor);
        this.editor = editor;
    }

    @NotNull
    @Override
    public PropertyRenderer<Boolean> getRenderer() {
        if (myRenderer == null) {
            myRenderer = new BooleanRenderer();
        }
        return myRenderer;
    }

    @Override
    public PropertyEditor<Boolean> getEditor() {
        if (myEditor == null) {
            myEditor = new BooleanEditor();
        }
        return myEditor;
    }

    @Override
    public Boolean getValue(mxICell cell) {
        if (!(cell.getValue() instanceof Activity)) {
            // This returns false rather than null, so a cell that is not an activity reads the
            // same as an activity with parallel or no multi-instance settings.
            return false;
        }

        Activity activity = (Activity) cell.getValue();
        LoopCharacteristics cs = activity.getLoopCharacteristics();

        Boolean val = Boolean.FALSE;
        if (cs instanceof MultiInstanceLoopCharacteristics) {
            MultiInstanceLoopCharacteristics mcs = (MultiInstanceLoopCharacteristics) cs;
            val = mcs.isSequential();
        }

        return val;
    }

    @Override
    protected void setValueImpl(mxICell cell, Boolean value) throws Exception {
        if (!(cell.getValue() instanceof Activity)) {
            // Returning before beginUpdate means cells that are not activities open no model
            // update.
            return;
        }

        Activity activity = (Activity) cell.getValue();
        LoopCharacteristics cs = activity.getLoopCharacteristics();

        final GraphModel model = editor.getGraphComponent().getGraph().getModel();
        model.beginUpdate();

        // If this value has no MI, create the MI characteristic
        if (!(cs instanceof MultiInstanceLoopCharacteristics)) {
            // Setting the flag, even to false, creates multi-instance characteristics when the
            // activity has none; other loop characteristics are replaced.
            activity.setLoopCharacteristics("multiInstanceLoopCharacteristics");
            // Re-read so that cs refers to the characteristics just created instead of the old
            // object or null; the cast below depends on this.
            cs = activity.getLoopCharacteristics();
        }
        MultiInstanceLoopCharacteristics mcs = (MultiInstanceLoopCharacteristics) cs;
        // A null value is stored as false. For example, writing null to a task with no loop
        // settings still leaves it with parallel multi-instance characteristics.
        mcs.setIsSequential(value != null && value.booleanValue());
        model.endUpdate();

    }
}
