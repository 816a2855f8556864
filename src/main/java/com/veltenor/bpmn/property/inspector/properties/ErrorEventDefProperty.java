/*
 * Lets the user pick, from a drop-down, which BPMNError an error event refers to. The choices are
 * a blank pair plus one pair per error in the model's Definitions, pairing each error's id with
 * its name. The renderer and editor each build their list on first request and keep it afterwards.
 * Reading and writing go through the errorRef of the cell's Event's ErrorEventDefinition.
 */
package com.veltenor.bpmn.property.inspector.properties;

import com.intellij.openapi.diagnostic.Logger;
import com.mxgraph.model.Id;
import com.mxgraph.model.mxICell;
import com.veltenor.bpmn.editor.GUIEditor;
import com.veltenor.bpmn.graph.model.GraphModel;
import com.veltenor.bpmn.model.elements.core.common.BPMNError;
import com.veltenor.bpmn.model.elements.core.infrastructure.Definitions;
import com.veltenor.bpmn.model.elements.events.ErrorEventDefinition;
import com.veltenor.bpmn.model.elements.events.Event;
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

public class ErrorEventDefProperty extends Property<String> {

    private final static Logger LOG = Logger.getInstance("#com.veltenor.bpmn.property.inspector.properties.ErrorEventDefProperty");
    private StringEnumRenderer myRenderer;
    private StringEnumEditor myEditor;
    private final GUIEditor editor;

    public ErrorEventDefProperty(GUIEditor editor) {
        super(null, "Error Code");
        this.editor = editor;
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
        Definitions defs = editor.getGraphComponent().getGraph().getModel().getBpmnModel();
        Pair p = new Pair("", "");
        l.add(p);

        for (BPMNError e : defs.getErrors()) {
            p = new Pair(e.getId().getId(), e.getName());
            l.add(p);
        }


        return l;
    }

    @Override
    public PropertyEditor<String> getEditor() {
        if (myEditor == null) {
            myEditor = new StringEnumEditor(getPairs());
        }
        return myEditor;
    }

    @Override
    public String getValue(mxICell cell) {
        // Precondition: the cell holds an Event whose event definition is an ErrorEventDefinition;
        // otherwise these casts throw ClassCastException.
        Event value = (Event) cell.getValue();
        ErrorEventDefinition eventDefinition = (ErrorEventDefinition) value.getEventDefinition();
        Id errorRef = eventDefinition.getErrorRef();
        return errorRef.getId();
    }

    @Override
    protected void setValueImpl(mxICell component, String value) throws Exception {
        Id ref;
        // There are three outcomes. An empty string clears the reference to an empty Id. An id
        // found through defs.getError reuses that error's own Id object. An id that matches no
        // error, such as "Error_9", also falls back to an empty Id.
        if (value.isEmpty()) {
            ref = new Id("");
        } else {
            Definitions defs = editor.getGraphComponent().getGraph().getModel().getBpmnModel();
            BPMNError err = defs.getError(new Id(value));
            if (err != null) {
                ref = err.getId();
            } else {
                ref = new Id("");
            }
        }

        Event event = (Event) component.getValue();
        GraphModel model = editor.getGraphComponent().getGraph().getModel();
        model.beginUpdate();
        ErrorEventDefinition eventDefinition = (ErrorEventDefinition) event.getEventDefinition();
        eventDefinition.setErrorRef(ref);
        // Setting the same Event back on the cell routes the change through the model's setValue
        // while the update is still open.
        model.setValue(component, event);
        model.endUpdate();
        // Focus returns to the graph component once the edit is committed.
        editor.getGraphComponent().requestFocusInWindow();
    }
}
