/*
 * Edits the text of the first Documentation entry of the BaseElement held by the cell given at
 * construction. The string editor and renderer are created once in the constructor. Reads and
 * writes use that stored cell rather than the cell argument passed in. A write creates the
 * Documentation entry when the element has none.
 */
package com.veltenor.bpmn.property.inspector.properties;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.uiDesigner.lw.StringDescriptor;
import com.mxgraph.model.mxICell;
import com.veltenor.bpmn.UIDesignerBundle;
import com.veltenor.bpmn.editor.GUIEditor;
import com.veltenor.bpmn.graph.model.GraphModel;
import com.veltenor.bpmn.model.elements.core.foundation.BaseElement;
import com.veltenor.bpmn.model.elements.core.foundation.Documentation;
import com.veltenor.bpmn.property.inspector.Property;
import com.veltenor.bpmn.property.inspector.PropertyEditor;
import com.veltenor.bpmn.property.inspector.PropertyRenderer;
import com.veltenor.bpmn.property.inspector.editor.string.StringEditor;
import com.veltenor.bpmn.property.inspector.renderers.StringRenderer;

import org.jetbrains.annotations.NotNull;

public class DocumentationProperty extends Property<StringDescriptor> {

    private final static Logger LOG = Logger.getInstance("#com.veltenor.bpmn.property.inspector.properties.DocumentationProperty");

    private final StringRenderer myRenderer;
    private final StringEditor stringEditor;

    private final GUIEditor editor;
    private final mxICell component;

    public DocumentationProperty(GUIEditor editor, mxICell component) {
        super(null, UIDesignerBundle.message("documentation"));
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
        // When getFirst() yields null, the property shows an empty string.
        Documentation doc = baseElement.getDocumentations().getFirst();
        String str = "";
        if (doc != null) {
            str = doc.toValue();
        }
        return StringDescriptor.create(str);
    }

    @Override
    protected void setValueImpl(mxICell cell, StringDescriptor value) throws Exception {
        // value must be non-null; its getValue() text becomes the documentation body.
        String v = value.getValue();
        BaseElement baseElement = (BaseElement) component.getValue();
        Documentation doc = baseElement.getDocumentations().getFirst();
        GraphModel model = editor.getGraphComponent().getGraph().getModel();
        model.beginUpdate();
        // Creating and adding the Documentation inside the open update makes the addition and the
        // text change one model update. Later edits find this entry through getFirst() and reuse
        // it instead of adding another.
        if (doc == null) {
            doc = baseElement.getDocumentations().generateNewElement();
            baseElement.getDocumentations().add(doc);
        }
        doc.setValue(v);
        model.endUpdate();
    }

}
