/*
 * Shows and edits one named text value of a diagram element in the property inspector. getValue
 * reads the child called name from the component's XMLComplexElement and wraps its text in a
 * StringDescriptor. setValueImpl writes new text under the same name inside one model update. The
 * renderer and the StringEditor are made once per row, so getRenderer and getEditor return the
 * same instances on every call.
 */
package com.veltenor.bpmn.property.inspector.properties;

import com.intellij.uiDesigner.lw.StringDescriptor;
import com.mxgraph.model.mxICell;
import com.veltenor.bpmn.UIDesignerBundle;
import com.veltenor.bpmn.editor.GUIEditor;
import com.veltenor.bpmn.graph.model.GraphModel;
import com.veltenor.bpmn.model.elements.XMLComplexElement;
import com.veltenor.bpmn.model.elements.XMLElement;
import com.veltenor.bpmn.property.inspector.Property;
import com.veltenor.bpmn.property.inspector.PropertyEditor;
import com.veltenor.bpmn.property.inspector.PropertyRenderer;
import com.veltenor.bpmn.property.inspector.editor.string.StringEditor;
import com.veltenor.bpmn.property.inspector.renderers.StringRenderer;

import org.jetbrains.annotations.NotNull;

/**
 * Edits the attribute or child element called name of the component given at construction; the
 * cell argument is not used. A label row (label = true) also sets the value back on the cell, so
 * the diagram redraws the label.
 */
public class StringProperty extends Property<StringDescriptor> {

    private final StringRenderer myRenderer = new StringRenderer();
    private final StringEditor stringEditor;
    private final GUIEditor editor;
    private final String name;
    private final boolean label;
    private final mxICell component;

    public StringProperty(String name, GUIEditor editor, mxICell component) {
        this(name, editor, false, component);
    }

    public StringProperty(String name, GUIEditor editor, boolean label, mxICell component) {
        // There is no parent property, and the shown label is looked up in the bundle with name as
        // its key.
        super(null, UIDesignerBundle.message(name));
        stringEditor = new StringEditor(editor);
        this.editor = editor;
        this.name = name;
        this.label = label;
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
        // The component's value must be an XMLComplexElement or the cast fails; a missing child
        // gives null rather than an empty descriptor.
        XMLElement el = ((XMLComplexElement) component.getValue()).get(name);
        return el == null ? null : StringDescriptor.create(el.toValue());
    }

    @Override
    protected void setValueImpl(mxICell cell, StringDescriptor value) throws Exception {
        GraphModel model = editor.getGraphComponent().getGraph().getModel();
        XMLComplexElement element = (XMLComplexElement) component.getValue();
        // The write and the optional label refresh both happen between beginUpdate and endUpdate,
        // so they form one update of the model.
        model.beginUpdate();
        element.set(name, value.getValue());
        if (label) {
            model.setValue(component, element);
        }
        model.endUpdate();
    }
}
