/*
 * Builds the inspector rows for a call activity. It starts with the common task rows, then adds a
 * text row for the calledElement attribute, separate groups for in and out parameters, and the
 * execution listener row.
 */
package com.veltenor.bpmn.property.inspector.properties.task.activity;

import com.mxgraph.model.mxICell;
import com.veltenor.bpmn.editor.GUIEditor;
import com.veltenor.bpmn.model.elements.activiti.ListenerExtensionElement;
import com.veltenor.bpmn.model.elements.activities.CallActivity;
import com.veltenor.bpmn.model.elements.activities.CallActivityParameter;
import com.veltenor.bpmn.property.inspector.Property;
import com.veltenor.bpmn.property.inspector.properties.StringElementProperty;
import com.veltenor.bpmn.property.inspector.properties.listener.ListenersProperty;
import com.veltenor.bpmn.property.inspector.properties.task.AbstractTaskFactory;

import java.util.Collection;

public class CallActivityFactory extends AbstractTaskFactory
{
    public Collection<Property> create(GUIEditor editor, mxICell component)
    {
        // The cell's value is cast to CallActivity, so only cells that hold one may be passed in.
        CallActivity el = (CallActivity) component.getValue();
        Collection<Property> list = super.create(editor, component);
        list.add(new StringElementProperty(null, editor, el.get("calledElement")));
        // Both parameter groups read the same extension element, and each keeps only the
        // parameters of its own type.
        list.add(new CallActivityParamsProperty(null, editor, CallActivityParameter.Type.in, el));
        list.add(new CallActivityParamsProperty(null, editor, CallActivityParameter.Type.out, el));
        list.add(new ListenersProperty(editor, ListenerExtensionElement.Type.executionListener));
        return list;
    }
}
