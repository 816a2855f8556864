/*
 * Shows a named attribute of a cell's BaseElement as a boolean in the inspector and stores it on
 * the element as the string "true" or "false". getValue and setValueImpl both cast the cell's
 * value to BaseElement, so any other value type throws ClassCastException. The renderer and editor
 * are created on first request and then reused.
 */
package com.veltenor.bpmn.property.inspector.properties;

import com.mxgraph.model.mxICell;
import com.veltenor.bpmn.UIDesignerBundle;
import com.veltenor.bpmn.editor.GUIEditor;
import com.veltenor.bpmn.graph.model.GraphModel;
import com.veltenor.bpmn.model.elements.core.foundation.BaseElement;
import com.veltenor.bpmn.property.inspector.Property;
import com.veltenor.bpmn.property.inspector.PropertyEditor;
import com.veltenor.bpmn.property.inspector.PropertyRenderer;
import com.veltenor.bpmn.property.inspector.editor.BooleanEditor;
import com.veltenor.bpmn.property.inspector.renderers.BooleanRenderer;

import org.jetbrains.annotations.NotNull;

public class BooleanProperty extends Property<Boolean> {

    private BooleanRenderer myRenderer;
    private BooleanEditor myEditor;
    private final GUIEditor editor;
    private final String name;

    public BooleanProperty(String name, GUIEditor editor) {
        this(null, name, editor);
    }

    public BooleanProperty(Property parent, String name, GUIEditor editor) {
        super(parent, UIDesignerBundle.message(name));
        this.editor = editor;
        this.name = name;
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
        BaseElement baseElement = (BaseElement) cell.getValue();
        // A missing attribute falls back to the empty string, which Boolean.parseBoolean reads as
        // false. parseBoolean ignores case, so a stored "TRUE" reads as true, while anything else,
        // such as "yes", reads as false.
        String v = "";
        if (baseElement.get(name) != null) {
            v = baseElement.get(name).toValue();
        }
        return Boolean.parseBoolean(v);
    }

    @Override
    protected void setValueImpl(mxICell cell, Boolean value) throws Exception {
        // A null value is stored as "false", so setValueImpl always writes one of the two literal
        // strings.
        String v = value != null ? value.toString() : Boolean.FALSE.toString();
        GraphModel model = editor.getGraphComponent().getGraph().getModel();
        BaseElement baseElement = (BaseElement) cell.getValue();
        model.beginUpdate();
        baseElement.set(name, v);
        model.endUpdate();
    }
}
