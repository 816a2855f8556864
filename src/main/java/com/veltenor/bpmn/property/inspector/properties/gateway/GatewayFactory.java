/*
 * Builds the property inspector rows for a gateway cell by taking the rows the base property
 * factory produces and appending one listeners row, configured for execution listeners, to that
 * same collection before returning it.
 */
package com.veltenor.bpmn.property.inspector.properties.gateway;

import com.mxgraph.model.mxICell;
import com.veltenor.bpmn.editor.GUIEditor;
import com.veltenor.bpmn.model.elements.activiti.ListenerExtensionElement;
import com.veltenor.bpmn.property.inspector.BasePropertyFactory;
import com.veltenor.bpmn.property.inspector.Property;
import com.veltenor.bpmn.property.inspector.properties.listener.ListenersProperty;

import java.util.Collection;

public class GatewayFactory extends BasePropertyFactory {
    @Override
    public Collection<Property> create(GUIEditor editor, mxICell component) {
        Collection<Property> list = super.create(editor, component);
        list.add(new ListenersProperty(editor, ListenerExtensionElement.Type.executionListener));
        return list;
    }
}
