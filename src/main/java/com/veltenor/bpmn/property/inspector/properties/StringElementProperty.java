/*
 * Row that reads and writes the text of the XMLElement kept from construction; the cell handed in
 * by the inspector is not used. Each row owns its StringEditor and shares a StringRenderer for
 * display. A write sets the element's value between beginUpdate and endUpdate of the graph model,
 * so the change reaches model listeners as one update.
 */
package com.veltenor.bpmn.property.inspector.properties;

import com.intellij.uiDesigner.lw.StringDescriptor;
import com.mxgraph.model.mxICell;
import com.veltenor.bpmn.UIDesignerBundle;
import com.veltenor.bpmn.editor.GUIEditor;
import com.veltenor.bpmn.graph.model.GraphModel;
import com.veltenor.bpmn.model.elements.XMLElement;
import com.veltenor.bpmn.property.inspector.Property;
import com.veltenor.bpmn.property.inspector.PropertyEditor;
import com.veltenor.bpmn.property.inspector.PropertyRenderer;
import com.veltenor.bpmn.property.inspector.editor.string.StringEditor;
import com.veltenor.bpmn.property.inspector.renderers.StringRenderer;

import org.jetbrains.annotations.NotNull;

/**
 * Edits the text of the attribute or element given at construction; its label is looked up in the
 * bundle by the element's name.
 */
public class StringElementProperty extends Property<StringDescriptor> {

    private final StringRenderer myRenderer = new StringRenderer();
    private final StringEditor stringEditor;
    private final GUIEditor editor;
    private final XMLElement element;

    public StringElementProperty(Property parent, GUIEditor editor, XMLElement element) {
        super(parent, UIDesignerBundle.message(element.toName()));
        // Each row gets its own editor, so the text field's state is not shared between rows.
        stringEditor = new StringEditor(editor);
        this.editor = editor;
        this.element = element;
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
        // Read from the element on each call, so the row shows the current text after changes made
        // elsewhere.
        return StringDescriptor.create(element.toValue());
    }

    @Override
    protected void setValueImpl(mxICell cell, StringDescriptor value) throws Exception {
        // Taken from the graph component at write time rather than at construction.
        GraphModel model = editor.getGraphComponent().getGraph().getModel();
        model.beginUpdate();
        // The descriptor is unwrapped to its plain string before it is stored.
        element.setValue(value.getValue());
        model.endUpdate();
    }
}
