/*
 * Exposes one XMLElement attribute as a three-choice drop-down (blank, "true", "false") in the
 * inspector. The label comes from the bundle message keyed by the attribute's name. Reads and
 * writes go straight to the held attribute rather than to the cell passed in. The renderer and
 * editor are each created on first request from their own fresh pair list and then reused.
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

public class BooleanAttributeDropProperty extends Property<String> {

    private StringEnumRenderer myRenderer;
    private StringEnumEditor myEditor;
    private final GUIEditor editor;
    private final XMLElement attribute;

    public BooleanAttributeDropProperty(GUIEditor editor, XMLElement attribute) {
        this(null, editor, attribute);
    }

    public BooleanAttributeDropProperty(Property parent, GUIEditor editor, XMLElement attribute) {
        // The label text is looked up in UIDesignerBundle using the attribute's name as the
        // message key.
        super(parent, UIDesignerBundle.message(attribute.toName()));
        this.editor = editor;
        this.attribute = attribute;
    }

    @Override
    public String getValue(mxICell cell) {
        if (attribute == null) {
            return null;
        }
        return attribute.toValue();
    }

    @Override
    protected void setValueImpl(mxICell cell, String value) throws Exception {
        // The write sits between beginUpdate and endUpdate on the graph model, so the change goes
        // through the model's update cycle.
        GraphModel model = editor.getGraphComponent().getGraph().getModel();
        model.beginUpdate();
        attribute.setValue(value);
        model.endUpdate();
    }

    @NotNull
    @Override
    public PropertyRenderer<String> getRenderer() {
        if (myRenderer == null) {
            myRenderer = new StringEnumRenderer(getPairs());
        }
        return myRenderer;
    }

    private Collection<Pair> getPairs() {
        List<Pair> l = new LinkedList<Pair>();
        // The empty pair lets the user leave the attribute unset, which stays distinct from an
        // explicit "false".
        l.add(new Pair("", ""));
        l.add(Pair.create("true"));
        l.add(Pair.create("false"));
        return l;
    }

    @Override
    public PropertyEditor<String> getEditor() {
        if (myEditor == null) {
            myEditor = new StringEnumEditor(getPairs());
        }
        return myEditor;
    }
}
