/*
 * Builds the inspector rows for a script task. After the common rows from AbstractTaskFactory it
 * adds a script format chooser backed by the element's "scriptFormat" child, a string row for
 * "script" and an execution-listener editor.
 */
package com.veltenor.bpmn.property.inspector.properties.task;

import com.mxgraph.model.mxICell;
import com.veltenor.bpmn.editor.GUIEditor;
import com.veltenor.bpmn.model.elements.XMLComplexElement;
import com.veltenor.bpmn.model.elements.activiti.ListenerExtensionElement;
import com.veltenor.bpmn.property.inspector.Property;
import com.veltenor.bpmn.property.inspector.properties.StringEnumProperty;
import com.veltenor.bpmn.property.inspector.properties.StringProperty;
import com.veltenor.bpmn.property.inspector.properties.listener.ListenersProperty;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public class ScriptTaskFactory extends AbstractTaskFactory {
	/**
	 * The class builds the format list once when it loads, and every factory instance shares it.
	 */
	private static final Collection<String> formats = getFormats();
	
	@Override
	public Collection<Property> create(GUIEditor editor, mxICell component) {
		// The cast requires that the cell value is an XMLComplexElement, because the format row
		// binds to its "scriptFormat" child.
		XMLComplexElement el = (XMLComplexElement)component.getValue();
		Collection<Property> list = super.create(editor, component);
		list.add(new StringEnumProperty(formats, true, editor, el.get("scriptFormat")));
		list.add(new StringProperty("script", editor, component));
		list.add(new ListenersProperty(editor, ListenerExtensionElement.Type.executionListener));
		return list;
	}

	/**
	 * The list holds exactly two choices, in the order "groovy" then "javascript", and that order
	 * reaches the format chooser.
	 */
	private static Collection<String> getFormats() {
		List<String> l = new LinkedList<String>();
		l.add("groovy");
		l.add("javascript");
		return l;
	}
}
