/*
 * Builds the inspector rows for a receive task: the common rows from AbstractTaskFactory, with an
 * execution-listener editor appended after them.
 */
package com.veltenor.bpmn.property.inspector.properties.task;

import com.mxgraph.model.mxICell;
import com.veltenor.bpmn.editor.GUIEditor;
import com.veltenor.bpmn.model.elements.activiti.ListenerExtensionElement;
import com.veltenor.bpmn.property.inspector.Property;
import com.veltenor.bpmn.property.inspector.properties.listener.ListenersProperty;

import java.util.Collection;

public class ReceiveTaskFactory extends AbstractTaskFactory {
	@Override
	public Collection<Property> create(GUIEditor editor, mxICell component) {
		Collection<Property> list = super.create(editor, component);
		// The listener editor is added after the inherited rows, so it comes last in the returned
		// collection.
		list.add(new ListenersProperty(editor, ListenerExtensionElement.Type.executionListener));
		return list;
	}
}
