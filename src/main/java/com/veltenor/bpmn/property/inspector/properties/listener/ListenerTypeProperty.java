/*
 * Provides the inspector row that chooses how a listener is implemented: "class", "expression" or
 * "delegateExpression". The current type is the first of those attributes, in that order, that has
 * a non-null value. Choosing a new type moves the existing value into the chosen attribute and
 * clears the other two. The row then requests a refresh so the parent listener shows the matching
 * editor.
 */
package com.veltenor.bpmn.property.inspector.properties.listener;

import com.mxgraph.model.mxICell;
import com.veltenor.bpmn.UIDesignerBundle;
import com.veltenor.bpmn.editor.GUIEditor;
import com.veltenor.bpmn.graph.model.GraphModel;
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

public class ListenerTypeProperty extends Property<String> {
    private StringEnumRenderer myRenderer;
    private StringEnumEditor myEditor;
    private final GUIEditor editor;
    private final ListenerExtensionElement element;
    private List<Pair> pairs;
    public ListenerTypeProperty(Property parent, GUIEditor editor, ListenerExtensionElement element) {
        super(parent, UIDesignerBundle.message("type"));
        this.editor = editor;
        this.element = element;
        this.pairs = getPairs();
    }
    @Override
    public String getValue(mxICell cell) {
        for (Pair p : pairs) {
            // Returns the attribute name, not its value; with nothing set the result is an empty
            // string.
            String val = element.getAttribute(p.value).toValue();
            if (val != null) {
                return p.value;
            }
        }
        return "";
    }
    @Override
    protected void setValueImpl(mxICell cell, String value) throws Exception {
        GraphModel model = editor.getGraphComponent().getGraph().getModel();
        // Captured before clearing, since clearing would otherwise lose it; an empty string is
        // used when nothing is set.
        String prev = getCurrentValue();
        if (prev == null)
            prev = "";
        model.beginUpdate();
        // Moves the current value over to the newly chosen attribute
        clearAttributes();
        // For example, class="a.B" changed to expression leaves expression="a.B" and class null;
        // with nothing set, the chosen attribute becomes "" and so counts as set afterwards.
        element.setAttribute(value, prev);
        model.endUpdate();
    }
    @Override
    @NotNull
    public PropertyRenderer<String> getRenderer() {
        if (myRenderer == null) {
            myRenderer = new StringEnumRenderer(pairs);
        }
        return myRenderer;
    }

    /**
     * Same search as getValue, but returns the first non-null attribute value instead of its name.
     */
    private String getCurrentValue() {
        for (Pair p : pairs) {
            String val = element.getAttribute(p.value).toValue();
            if (val != null) {
                return val;
            }
        }
        return "";
    }

    /**
     * Nulls all three attributes so at most one is set after a type change.
     */
    private void clearAttributes(){
        for (Pair p : pairs) {
            element.getAttribute(p.value).setValue(null);
        }
    }

    private List<Pair> getPairs() {
        List<Pair> l = new LinkedList<>();
        l.add(Pair.create("class"));
        l.add(Pair.create("expression"));
        l.add(Pair.create("delegateExpression"));
        return l;
    }

    @Override
    public PropertyEditor<String> getEditor() {
        if (myEditor == null) {
            // Builds its own new list of the same three choices rather than sharing the pairs
            // field.
            myEditor = new StringEnumEditor(getPairs());
        }
        return myEditor;
    }

    @Override
    public boolean needRefreshPropertyList() {
        return true;
    }
}
