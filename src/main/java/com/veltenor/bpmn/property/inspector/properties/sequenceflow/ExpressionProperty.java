/*
 * Exposes one Expression object, such as a sequence flow's condition, as an editable string row
 * whose label is the bundle message keyed by the expression's name. The expression is captured at
 * construction, so reads and writes ignore the cell or Definitions passed in and always go to that
 * same object. Writes replace the expression's value between beginUpdate and endUpdate on the
 * editor's graph model.
 */
package com.veltenor.bpmn.property.inspector.properties.sequenceflow;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.uiDesigner.lw.StringDescriptor;
import com.mxgraph.model.mxICell;
import com.veltenor.bpmn.UIDesignerBundle;
import com.veltenor.bpmn.editor.GUIEditor;
import com.veltenor.bpmn.graph.model.GraphModel;
import com.veltenor.bpmn.model.elements.core.common.Expression;
import com.veltenor.bpmn.model.elements.core.infrastructure.Definitions;
import com.veltenor.bpmn.property.inspector.Property;
import com.veltenor.bpmn.property.inspector.PropertyEditor;
import com.veltenor.bpmn.property.inspector.PropertyRenderer;
import com.veltenor.bpmn.property.inspector.editor.string.StringEditor;
import com.veltenor.bpmn.property.inspector.renderers.StringRenderer;

import org.jetbrains.annotations.NotNull;

public final class ExpressionProperty extends Property<StringDescriptor> {

    private static final Logger LOG = Logger.getInstance("#com.veltenor.bpmn.property.inspector.properties.StringProperty");
    private final StringRenderer myRenderer = new StringRenderer();
    private final StringEditor stringEditor;

    private final GUIEditor editor;

    /**
     * The expression this row edits. It is fixed for the lifetime of the row, so if the flow's
     * condition object is replaced, this row keeps pointing at the old one.
     */
    private final Expression element;

    public ExpressionProperty(Property parent, GUIEditor editor, Expression element) {
        super(parent, UIDesignerBundle.message(element.toName()));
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
        // A missing expression yields a null descriptor. A present one has its current value
        // wrapped as it is.
        if (element == null) {
            return null;
        }
        return StringDescriptor.create(element.toValue());
    }

    @Override
    public StringDescriptor getValue(Definitions defs) {
        if (element == null) {
            return null;
        }
        return StringDescriptor.create(element.toValue());
    }

    @Override
    protected void setValueImpl(mxICell cell, StringDescriptor value) throws Exception {
        String v = value.getValue();

        final GraphModel model = editor.getGraphComponent().getGraph().getModel();
        model.beginUpdate();
        
        // Set the 'type' attribute if we have a value, otherwise wipe it
        if (v != null && !v.isEmpty()) {
            element.set("type", "tFormalExpression");    
        }
        else {
            element.set("type", "");
        }
        // The value is stored after the type attribute. For example, entering ${approved} gives
        // type tFormalExpression and value ${approved}, while clearing the field gives type "" and
        // the entered empty or null value.
        element.setValue(v);


        model.endUpdate();
    }

    @Override
    protected void setValueImpl(Definitions defs, StringDescriptor value) throws Exception {
        String v = value.getValue();
        
        final GraphModel model = editor.getGraphComponent().getGraph().getModel();
        model.beginUpdate();

        // Unlike the cell variant, this path leaves the type attribute as it was and only replaces
        // the value.
        element.setValue(v);
        model.endUpdate();    
    }
}
