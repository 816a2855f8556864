/*
 * Builds the inspector rows for a sequence flow: name, condition expression, documentation and
 * execution listeners, in that order, in a new list on each call.
 */
package com.veltenor.bpmn.property.inspector.properties.sequenceflow;

import com.mxgraph.model.mxICell;
import com.veltenor.bpmn.editor.GUIEditor;
import com.veltenor.bpmn.model.elements.activiti.ListenerExtensionElement;
import com.veltenor.bpmn.model.elements.core.common.SequenceFlow;
import com.veltenor.bpmn.property.inspector.Property;
import com.veltenor.bpmn.property.inspector.PropertyFactory;
import com.veltenor.bpmn.property.inspector.properties.DocumentationProperty;
import com.veltenor.bpmn.property.inspector.properties.NameProperty;
import com.veltenor.bpmn.property.inspector.properties.listener.ListenersProperty;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public class SequenceFlowFactory implements PropertyFactory {
    
    @Override
    public Collection<Property> create(GUIEditor editor, mxICell component) {
        // The cell must hold a SequenceFlow; any other value makes this cast throw
        // ClassCastException.
        SequenceFlow element = (SequenceFlow) component.getValue();

        List<Property> list = new LinkedList<Property>();
        list.add(new NameProperty(editor, component));
        // The condition expression object is fetched once here, so the row goes on editing that
        // object even if the flow later gets a different one. The null argument gives the row no
        // enclosing parent property.
        list.add(new ExpressionProperty(null, editor, element.getConditionExpression()));
        
        list.add(new DocumentationProperty(editor, component));
        list.add(new ListenersProperty(editor, ListenerExtensionElement.Type.executionListener));
        return list;
    }
}
