/*
 * Provides the inspector row that picks a listener's "event" attribute from a fixed list.
 * Execution listeners offer start and end; any other type offers create, assignment, delete and
 * all. Reading falls back to the first choice when the attribute is empty or null, so the row
 * always shows a valid event. Writes go through the graph model, and the enum renderer and editor
 * are built lazily from the same list.
 */
package com.veltenor.bpmn.property.inspector.properties.listener;

import com.mxgraph.model.mxICell;
import com.veltenor.bpmn.UIDesignerBundle;
import com.veltenor.bpmn.editor.GUIEditor;
import com.veltenor.bpmn.graph.model.GraphModel;
import com.veltenor.bpmn.model.elements.XMLElement;
import com.veltenor.bpmn.model.elements.activiti.ListenerExtensionElement;
import com.veltenor.bpmn.property.inspector.Property;
import com.veltenor.bpmn.property.inspector.PropertyEditor;
import com.veltenor.bpmn.property.inspector.PropertyRenderer;
import com.veltenor.bpmn.property.inspector.editor.Pair;
import com.veltenor.bpmn.property.inspector.editor.StringEnumEditor;
import com.veltenor.bpmn.property.inspector.renderers.StringEnumRenderer;

import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ListenerEventProperty extends Property<String> {
    private StringEnumRenderer myRenderer;
    private StringEnumEditor myEditor;
    private final GUIEditor editor;
    private final XMLElement element;
    private final List<Pair> values;
    public ListenerEventProperty(Property parent, GUIEditor editor, ListenerExtensionElement element) {
        this(parent, editor, element.getAttribute("event"), element.getType());
    }
    public ListenerEventProperty(Property parent, GUIEditor editor, XMLElement element, ListenerExtensionElement.Type type) {
        // The row's label is looked up in the message bundle using the attribute element's name as
        // the key.
        super(parent, UIDesignerBundle.message(element.toName()));
        this.editor = editor;
        this.element = element;
        this.values = getPairs(type);
    }
    @Override
    public String getValue(mxICell cell) {
        // With no element, or an empty or null value, the first choice ("start" or "create") is
        // reported as the current event.
        if (element == null) {
            return values.get(0).value;
        }
        String val = element.toValue();
        if (val == null || val.isEmpty()) {
            val = values.get(0).value;
        }
        return val;
    }
    @Override
    protected void setValueImpl(mxICell cell, String value) throws Exception {
        GraphModel model = editor.getGraphComponent().getGraph().getModel();
        model.beginUpdate();
        element.setValue(value);
        model.endUpdate();
    }
    @Override
    @NotNull
    public PropertyRenderer<String> getRenderer() {
        // Renderer and editor are created on first request and cached, both sharing the one values
        // list.
        if (myRenderer == null) {
            myRenderer = new StringEnumRenderer(values);
        }
        return myRenderer;
    }

    private List<Pair> getPairs(ListenerExtensionElement.Type type) {
        List<Pair> l = new LinkedList<>();
        if (type == ListenerExtensionElement.Type.executionListener) {
            l.add(Pair.create("start"));
            l.add(Pair.create("end"));
        } else {
            l.add(Pair.create("create"));
            l.add(Pair.create("assignment"));
            l.add(Pair.create("delete"));
            l.add(Pair.create("all"));
        }
        return l;
    }

    @Override
    public PropertyEditor<String> getEditor() {
        if (myEditor == null) {
            myEditor = new StringEnumEditor(values);
        }
        return myEditor;
    }
}
