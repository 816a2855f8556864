/*
 * Shows and edits the elementVariable attribute of an activity's multi-instance loop
 * characteristics as a string row. Cells that do not hold an Activity read as null and are ignored
 * on write. Activities without multi-instance characteristics read as an empty string. A write
 * first gives the activity multi-instance characteristics if it lacks them, then sets the
 * attribute, all between beginUpdate and endUpdate on the editor's graph model.
 */
package com.veltenor.bpmn.property.inspector.properties.task;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.uiDesigner.lw.StringDescriptor;
import com.mxgraph.model.mxICell;
import com.veltenor.bpmn.UIDesignerBundle;
import com.veltenor.bpmn.editor.GUIEditor;
import com.veltenor.bpmn.graph.model.GraphModel;
import com.veltenor.bpmn.model.elements.activities.Activity;
import com.veltenor.bpmn.model.elements.activities.LoopCharacteristics;
import com.veltenor.bpmn.model.elements.activities.MultiInstanceLoopCharacteristics;
import com.veltenor.bpmn.property.inspector.Property;
import com.veltenor.bpmn.property.inspector.PropertyEditor;
import com.veltenor.bpmn.property.inspector.PropertyRenderer;
import com.veltenor.bpmn.property.inspector.editor.string.StringEditor;
import com.veltenor.bpmn.property.inspector.renderers.StringRenderer;

import org.jetbrains.annotations.NotNull;

public final class ElementVariableProperty extends Property<StringDescriptor> {

    private static final Logger LOG = Logger.getInstance("#com.veltenor.bpmn.property.inspector.properties.StringProperty");
    private final StringRenderer myRenderer = new StringRenderer();
    private final StringEditor stringEditor;

    private final GUIEditor editor;

    public ElementVariableProperty(Property parent, GUIEditor editor) {
        super(parent, UIDesignerBundle.message("elementVariable"));
        stringEditor = new StringEditor(editor);
        this.editor = editor;
    }

    @Override
    public PropertyEditor<StringDescriptor> getEditor() {
        return stringEditor;
    }

    @NotNull
    @Override
    public PropertyRenderer<StringDescriptor> getRenderer() {
        return myRenderer;
    }

    @Override
    public StringDescriptor getValue(mxICell cell) {
        // A non-activity cell gives null, which sets it apart from the empty string shown for an
        // activity without this setting.
        if (!(cell.getValue() instanceof Activity)) {
            return null;
        }

        Activity activity = (Activity) cell.getValue();
        LoopCharacteristics cs = activity.getLoopCharacteristics();

        // This remains empty unless the characteristics are multi-instance; for example, an
        // activity whose loop characteristics are null shows an empty row.
        String val = "";
        if (cs instanceof MultiInstanceLoopCharacteristics) {
            MultiInstanceLoopCharacteristics mcs = (MultiInstanceLoopCharacteristics) cs;
            val = mcs.get("elementVariable").toValue();
        }

        return StringDescriptor.create(val);
    }

    @Override
    protected void setValueImpl(mxICell cell, StringDescriptor value) throws Exception {
        String v = value.getValue();

        if (!(cell.getValue() instanceof Activity)) {
            // This return precedes beginUpdate, so no update is started on the model for cells
            // that are not activities.
            return;
        }

        Activity activity = (Activity) cell.getValue();
        LoopCharacteristics cs = activity.getLoopCharacteristics();

        final GraphModel model = editor.getGraphComponent().getGraph().getModel();
        model.beginUpdate();

        // If this value has no MI, create the MI characteristic
        if (!(cs instanceof MultiInstanceLoopCharacteristics)) {
            activity.setLoopCharacteristics("multiInstanceLoopCharacteristics");
            // cs is refreshed because it still holds the previous characteristics or null, and the
            // cast below needs the multi-instance object just created. An empty entry on a plain
            // task therefore still makes it multi-instance.
            cs = activity.getLoopCharacteristics();
        }
        MultiInstanceLoopCharacteristics mcs = (MultiInstanceLoopCharacteristics) cs;
        mcs.set("elementVariable", v);
        model.endUpdate();
    }
}
