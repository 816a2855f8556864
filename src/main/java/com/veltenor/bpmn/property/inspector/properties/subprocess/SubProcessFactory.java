/*
 * Builds the inspector rows for a sub-process cell. Each call returns a new LinkedList holding, in
 * order: id, name, the triggeredByEvent flag, documentation, the async and exclusive flags,
 * execution listeners and multi-instance settings.
 */
package com.veltenor.bpmn.property.inspector.properties.subprocess;

import com.mxgraph.model.mxICell;
import com.veltenor.bpmn.editor.GUIEditor;
import com.veltenor.bpmn.model.elements.activiti.ListenerExtensionElement;
import com.veltenor.bpmn.property.inspector.Property;
import com.veltenor.bpmn.property.inspector.PropertyFactory;
import com.veltenor.bpmn.property.inspector.properties.BooleanProperty;
import com.veltenor.bpmn.property.inspector.properties.DocumentationProperty;
import com.veltenor.bpmn.property.inspector.properties.IdProperty;
import com.veltenor.bpmn.property.inspector.properties.NameProperty;
import com.veltenor.bpmn.property.inspector.properties.listener.ListenersProperty;
import com.veltenor.bpmn.property.inspector.properties.task.MultiInstanceProperty;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public class SubProcessFactory implements PropertyFactory {
    @Override
    public Collection<Property> create(GUIEditor editor, mxICell component) {

        List<Property> list = new LinkedList<Property>();
        list.add(new IdProperty(editor, component));
        list.add(new NameProperty(editor, component));
        // Each BooleanProperty is identified only by the attribute name string passed in, which
        // the compiler cannot check.
        list.add(new BooleanProperty("triggeredByEvent", editor));
        list.add(new DocumentationProperty(editor, component));
        list.add(new BooleanProperty("async", editor));
        list.add(new BooleanProperty("exclusive", editor));
        // Sub-processes are offered execution listeners, the same listener type the sequence flow
        // factory uses.
        list.add(new ListenersProperty(editor, ListenerExtensionElement.Type.executionListener));
        list.add(new MultiInstanceProperty(editor));

        return list;
    }
}
