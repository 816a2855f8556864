/*
 * Builds the inspector rows for a service task. It starts with the common task rows from the base
 * factory, then adds a type selector and one row for whichever implementation attribute is set. It
 * ends with rows for the result variable name, the field values and the execution listeners.
 */
package com.veltenor.bpmn.property.inspector.properties.task;

import com.mxgraph.model.mxICell;
import com.veltenor.bpmn.editor.GUIEditor;
import com.veltenor.bpmn.model.elements.activiti.ListenerExtensionElement;
import com.veltenor.bpmn.model.elements.activities.ServiceTask;
import com.veltenor.bpmn.property.inspector.Property;
import com.veltenor.bpmn.property.inspector.properties.StringElementProperty;
import com.veltenor.bpmn.property.inspector.properties.listener.ListenersProperty;

import java.util.Collection;

public class ServiceTaskFactory extends AbstractTaskFactory
{
    public Collection<Property> create(GUIEditor editor, mxICell component)
    {
        // The cell's value is cast to ServiceTask, so this factory must only be given cells that
        // hold one.
        ServiceTask value = (ServiceTask) component.getValue();
        Collection<Property> list = super.create(editor, component);
        list.add(new ServiceTypeProperty(null, editor, value));
        // The checks follow the same order as the type selector's choices, so class beats
        // expression and expression beats delegateExpression when several are set. When none is
        // set, no implementation row is added.
        if (value.get("class").toValue() != null)
        {
            list.add(new ServiceClassProperty(null, editor, value));
        }
        else if (value.get("expression").toValue() != null)
        {
            list.add(new StringElementProperty(null, editor, value.get("expression")));
        }
        else if(value.get("delegateExpression").toValue()!=null)
        {
            list.add(new StringElementProperty(null, editor, value.get("delegateExpression")));
        }
        // The result variable row is added whatever the implementation type.
        list.add(new StringElementProperty(null, editor, value.get("resultVariableName")));
        list.add(new ServiceFieldsProperty(null, editor, value));
        list.add(new ListenersProperty(editor, ListenerExtensionElement.Type.executionListener));
        return list;
    }
}
