/*
 * Builds the inspector rows for a mail task. It starts with the common task rows from
 * AbstractTaskFactory, then adds one MailFieldProperty for each name in MailTask.ATTRIBUTES in
 * iteration order, then an execution-listener editor.
 */
package com.veltenor.bpmn.property.inspector.properties.task;

import com.mxgraph.model.mxICell;
import com.veltenor.bpmn.editor.GUIEditor;
import com.veltenor.bpmn.model.elements.activiti.ListenerExtensionElement;
import com.veltenor.bpmn.model.elements.activities.MailTask;
import com.veltenor.bpmn.property.inspector.Property;
import com.veltenor.bpmn.property.inspector.properties.listener.ListenersProperty;

import java.util.Collection;

public class MailTaskFactory extends AbstractTaskFactory {
	@Override
	public Collection<Property> create(GUIEditor editor, mxICell component) {
		// The cast requires that the cell holds a MailTask; any other value throws
		// ClassCastException.
		MailTask el = (MailTask) component.getValue();
		Collection<Property> list = super.create(editor, component);
		for (String n : MailTask.ATTRIBUTES) {
			list.add(new MailFieldProperty(null, editor, n, el));
		}
		list.add(new ListenersProperty(editor, ListenerExtensionElement.Type.executionListener));
		return list;
	}
}
