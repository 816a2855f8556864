/*
 * Builds the inspector rows for a user task. It starts with the common task rows, then adds text
 * rows for assignee, candidate users, candidate groups, due date, form key and priority. It ends
 * with task listener, execution listener and form rows.
 */
package com.veltenor.bpmn.property.inspector.properties.task;

import com.mxgraph.model.mxICell;
import com.veltenor.bpmn.editor.GUIEditor;
import com.veltenor.bpmn.model.elements.activiti.ListenerExtensionElement;
import com.veltenor.bpmn.model.elements.humaninteraction.UserTask;
import com.veltenor.bpmn.property.inspector.Property;
import com.veltenor.bpmn.property.inspector.properties.StringElementProperty;
import com.veltenor.bpmn.property.inspector.properties.form.FormProperty;
import com.veltenor.bpmn.property.inspector.properties.listener.ListenersProperty;

import java.util.Collection;

public class UserTaskFactory extends AbstractTaskFactory
{
    public Collection<Property> create(GUIEditor editor, mxICell component)
    {
        // The cell's value is cast to UserTask, so only cells that hold one may be passed in.
        UserTask value = (UserTask) component.getValue();
        Collection<Property> list = super.create(editor, component);
        list.add(new StringElementProperty(null, editor, value.getAssigee()));
        list.add(new StringElementProperty(null, editor, value.getCandidateUsers()));
        list.add(new StringElementProperty(null, editor, value.getCandidateGroups()));
        list.add(new StringElementProperty(null, editor, value.getDueDate()));
        list.add(new StringElementProperty(null, editor, value.getFormKey()));
        list.add(new StringElementProperty(null, editor, value.getPriority()));
        // One listener row is added per listener type, so task listeners and execution listeners
        // are listed and edited separately.
        list.add(new ListenersProperty(editor, ListenerExtensionElement.Type.taskListener));
        list.add(new ListenersProperty(editor, ListenerExtensionElement.Type.executionListener));
        list.add(new FormProperty(editor));
        return list;
    }
}
