/*
 * Drop-down row for the XMLElement kept from construction, offering a fixed list of strings. Each
 * string becomes a Pair shown as itself, and the same list feeds the renderer and the editor, so
 * the displayed and selectable names agree. The value is read from and written to the element, not
 * the cell passed in, and a write sits between beginUpdate and endUpdate of the graph model. With
 * editable set, the editor also takes a typed string outside the list.
 */
package com.veltenor.bpmn.property.inspector.properties;

import com.mxgraph.model.mxICell;
import com.veltenor.bpmn.UIDesignerBundle;
import com.veltenor.bpmn.editor.GUIEditor;
import com.veltenor.bpmn.graph.model.GraphModel;
import com.veltenor.bpmn.model.elements.XMLElement;
import com.veltenor.bpmn.property.inspector.Property;
import com.veltenor.bpmn.property.inspector.PropertyEditor;
import com.veltenor.bpmn.property.inspector.PropertyRenderer;
import com.veltenor.bpmn.property.inspector.editor.Pair;
import com.veltenor.bpmn.property.inspector.editor.StringEnumEditor;
import com.veltenor.bpmn.property.inspector.renderers.StringEnumRenderer;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Drop-down for the attribute or element given at construction, offering the given values; an
 * editable one also takes a typed value.
 */
public class StringEnumProperty extends Property<String> {

    private final StringEnumRenderer myRenderer;
    private final StringEnumEditor myEditor;
    private final GUIEditor editor;
    private final XMLElement element;

    public StringEnumProperty(Collection<String> values, boolean editable, GUIEditor editor, XMLElement element) {
        // The parent is null, so this row is not placed under a group.
        super(null, UIDesignerBundle.message(element.toName()));
        // Each choice is stored and shown as the same string, in the order given by values.
        List<Pair> pairs = new LinkedList<Pair>();
        for (String v : values) {
            pairs.add(Pair.create(v));
        }
        // Renderer and editor get the same pair list, so they map values to names alike.
        myRenderer = new StringEnumRenderer(pairs);
        // One editor per row; the editable flag decides whether a typed value outside the list can
        // be committed.
        myEditor = new StringEnumEditor(pairs, editable);
        this.editor = editor;
        this.element = element;
    }

    @NotNull
    @Override
    public PropertyRenderer<String> getRenderer() {
        return myRenderer;
    }

    @Override
    public PropertyEditor<String> getEditor() {
        return myEditor;
    }

    @Override
    public String getValue(mxICell cell) {
        // Read from the element on each call; a value outside the list still comes back as it is
        // stored.
        return element.toValue();
    }

    @Override
    protected void setValueImpl(mxICell cell, String value) throws Exception {
        GraphModel model = editor.getGraphComponent().getGraph().getModel();
        // Writes go through the graph model taken at write time, inside one begin/end update.
        model.beginUpdate();
        element.setValue(value);
        model.endUpdate();
    }
}
