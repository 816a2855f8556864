/*
 * Builds the inspector rows for a selected cell from its value: the id and documentation rows are
 * always added, and event rows are chosen by checking the type of the event's definition.
 */
package com.veltenor.bpmn.property.inspector;

import com.mxgraph.model.mxICell;
import com.veltenor.bpmn.editor.GUIEditor;
import com.veltenor.bpmn.model.elements.XMLComplexElement;
import com.veltenor.bpmn.model.elements.activiti.ListenerExtensionElement;
import com.veltenor.bpmn.model.elements.events.ErrorEventDefinition;
import com.veltenor.bpmn.model.elements.events.Event;
import com.veltenor.bpmn.model.elements.events.MessageEventDefinition;
import com.veltenor.bpmn.property.inspector.properties.DocumentationProperty;
import com.veltenor.bpmn.property.inspector.properties.ErrorEventDefProperty;
import com.veltenor.bpmn.property.inspector.properties.IdProperty;
import com.veltenor.bpmn.property.inspector.properties.MessageEventDefProperty;
import com.veltenor.bpmn.property.inspector.properties.NameProperty;
import com.veltenor.bpmn.property.inspector.properties.listener.ListenersProperty;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * Rows of any element without a factory of its own: id, name (where the element has one) and
 * documentation; events add their message or error reference and execution listeners.
 */
public class BasePropertyFactory implements PropertyFactory {

    @Override
    public Collection<Property> create(GUIEditor editor, mxICell component) {
        // The list stays mutable: subclasses append their rows.
        List<Property> list = new LinkedList<Property>();
        list.add(new IdProperty(editor, component));
        // The value must be an XMLComplexElement or the cast throws; the name row appears only
        // when containsName reports a 'name' entry for the element.
        if (((XMLComplexElement) component.getValue()).containsName("name")) {
            list.add(new NameProperty(editor, component));
        }
        list.add(new DocumentationProperty(editor, component));
        if (component.getValue() instanceof Event) {
            // Only the one definition returned here is checked; for example, an event set up with
            // 'messageEventDefinition' gets the message row, and one with no definition gets
            // neither reference row.
            Object definition = ((Event) component.getValue()).getEventDefinition();
            // Message and error are exclusive; other definitions, such as link or cancel, add no
            // reference row.
            if (definition instanceof MessageEventDefinition) {
                list.add(new MessageEventDefProperty(editor));
            } else if (definition instanceof ErrorEventDefinition) {
                list.add(new ErrorEventDefProperty(editor));
            }
            // Every event gets the execution listeners row, whatever its definition, after any
            // reference row.
            list.add(new ListenersProperty(editor, ListenerExtensionElement.Type.executionListener));
        }
        return list;
    }
}
