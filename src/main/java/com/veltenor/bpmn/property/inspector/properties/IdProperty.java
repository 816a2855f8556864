/*
 * Shows and edits the id of the BaseElement in the cell given at construction. The displayed text
 * is the Id's output form. A new value is written as the cell Id's user id, after a check that no
 * other cell in the model already uses it.
 */
package com.veltenor.bpmn.property.inspector.properties;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.uiDesigner.lw.StringDescriptor;
import com.mxgraph.model.Id;
import com.mxgraph.model.mxICell;
import com.veltenor.bpmn.editor.GUIEditor;
import com.veltenor.bpmn.graph.model.GraphModel;
import com.veltenor.bpmn.model.elements.core.foundation.BaseElement;
import com.veltenor.bpmn.property.inspector.Property;
import com.veltenor.bpmn.property.inspector.PropertyEditor;
import com.veltenor.bpmn.property.inspector.PropertyRenderer;
import com.veltenor.bpmn.property.inspector.editor.string.StringEditor;
import com.veltenor.bpmn.property.inspector.renderers.StringRenderer;

import org.jetbrains.annotations.NotNull;

public final class IdProperty extends Property<StringDescriptor> {

    private final static Logger LOG = Logger.getInstance("#com.veltenor.bpmn.property.inspector.properties.NameProperty");
    private final StringRenderer myRenderer;
    private final StringEditor stringEditor;
    private final GUIEditor editor;
    private final mxICell component;

    public IdProperty(GUIEditor editor, mxICell component) {
        super(null, "Id");
        this.myRenderer = new StringRenderer();
        stringEditor = new StringEditor(editor);
        this.editor = editor;
        this.component = component;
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
        BaseElement baseElement = (BaseElement) component.getValue();
        Id id = baseElement.getId();
        return StringDescriptor.create(id.getOutputId());
    }

    @Override
    protected void setValueImpl(mxICell cell, StringDescriptor value) throws Exception {
        String v = value.getValue();
        GraphModel model = editor.getGraphComponent().getGraph().getModel();
        // The lookup builds an Id from the raw text. A hit on this same cell is allowed, so
        // re-entering the current id passes. A hit on any other cell aborts with
        // IllegalStateException before the model is touched.
        mxICell collision = model.findCell(new Id(v));
        if (collision != null && collision != component) {
            throw new IllegalStateException("Duplicate Id");
        }

        model.beginUpdate();
        // The Id object is changed in place and then handed back to setId, so the cell's setter
        // runs with the updated value, all within one model update.
        component.getId().setUserId(v);
        component.setId(component.getId());
        model.endUpdate();
    }

}
