/*
 * Lets the user pick, from a drop-down, which Message a message event refers to. The options are a
 * blank pair followed by one pair per Message in the model's Definitions, pairing each message's
 * id with its name. The renderer and editor build their lists on first request and keep them. The
 * reference is read from and written to the MessageEventDefinition of the cell's Event.
 */
package com.veltenor.bpmn.property.inspector.properties;

import com.intellij.openapi.diagnostic.Logger;
import com.mxgraph.model.Id;
import com.mxgraph.model.mxICell;
import com.veltenor.bpmn.editor.GUIEditor;
import com.veltenor.bpmn.graph.model.GraphModel;
import com.veltenor.bpmn.model.elements.core.common.Message;
import com.veltenor.bpmn.model.elements.core.infrastructure.Definitions;
import com.veltenor.bpmn.model.elements.events.Event;
import com.veltenor.bpmn.model.elements.events.MessageEventDefinition;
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

public class MessageEventDefProperty extends Property<String> {

    private final static Logger LOG = Logger.getInstance("#com.veltenor.bpmn.property.inspector.properties.MessageEventDefProperty");
    private StringEnumRenderer myRenderer;
    private StringEnumEditor myEditor;
    private final GUIEditor editor;

    public MessageEventDefProperty(GUIEditor editor) {
        super(null, "Message Ref");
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
        for (Message m : defs.getMessages()) {
            p = new Pair(m.getId().getId(), m.getName());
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
        // The cell must hold an Event with a MessageEventDefinition, or these casts throw
        // ClassCastException.
        Event value = (Event) cell.getValue();
        MessageEventDefinition eventDefinition = (MessageEventDefinition) value.getEventDefinition();
        Id messageRef = eventDefinition.getMessageRef();
        return messageRef.getId();
    }

    @Override
    protected void setValueImpl(mxICell component, String value) throws Exception {
        Id ref;
        // An empty choice clears the reference to an empty Id. Otherwise the id is resolved among
        // the root elements and cast to Message, so an id that names a root element of another
        // type throws ClassCastException. An id that matches nothing, such as "Msg_7", also yields
        // an empty Id.
        if (value.isEmpty()) {
            ref = new Id("");
        } else {
            Definitions defs = editor.getGraphComponent().getGraph().getModel().getBpmnModel();
            Message m = (Message) defs.getRootElement(new Id(value));
            if (m != null) {
                ref = m.getId();
            } else {
                ref = new Id("");
            }
        }

        Event event = (Event) component.getValue();
        GraphModel model = editor.getGraphComponent().getGraph().getModel();
        model.beginUpdate();
        MessageEventDefinition eventDefinition = (MessageEventDefinition) event.getEventDefinition();
        eventDefinition.setMessageRef(ref);
        // Setting the same Event back on the cell passes the change through the model's setValue
        // while the update is open; focus then returns to the graph component.
        model.setValue(component, event);
        model.endUpdate();
        editor.getGraphComponent().requestFocusInWindow();
    }
}
