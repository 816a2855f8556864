/*
 * Edits one named field of a mail task as a string, bound at construction to a fixed MailTask and
 * field name. getValue and setValueImpl ignore the cell they are given and go through
 * element.getField and element.setField. A missing field shows as unset, and each write is wrapped
 * in a graph model beginUpdate/endUpdate pair.
 */
package com.veltenor.bpmn.property.inspector.properties.task;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.uiDesigner.lw.StringDescriptor;
import com.mxgraph.model.mxICell;
import com.veltenor.bpmn.UIDesignerBundle;
import com.veltenor.bpmn.editor.GUIEditor;
import com.veltenor.bpmn.graph.model.GraphModel;
import com.veltenor.bpmn.model.elements.activities.MailTask;
import com.veltenor.bpmn.property.inspector.Property;
import com.veltenor.bpmn.property.inspector.PropertyEditor;
import com.veltenor.bpmn.property.inspector.PropertyRenderer;
import com.veltenor.bpmn.property.inspector.editor.string.StringEditor;
import com.veltenor.bpmn.property.inspector.renderers.StringRenderer;

import org.jetbrains.annotations.NotNull;

public final class MailFieldProperty extends Property<StringDescriptor> {
	private final static Logger LOG = Logger.getInstance("#com.veltenor.bpmn.property.inspector.properties.StringProperty");

	private final StringRenderer myRenderer;
	private final StringEditor stringEditor;
	private final GUIEditor editor;
	private final String name;
	private final MailTask element;
	
	/**
	 * The name serves twice: as the bundle key for the row label and as the field key on the mail
	 * task.
	 */
	public MailFieldProperty(Property parent, GUIEditor editor, String name, MailTask element) {
		super(parent, UIDesignerBundle.message(name));
		myRenderer = new StringRenderer();
		stringEditor = new StringEditor(editor);
		this.editor = editor;
		this.element = element;
		this.name = name;
	}

	public PropertyEditor<StringDescriptor> getEditor() {
		return stringEditor;
	}

	@NotNull
	public PropertyRenderer<StringDescriptor> getRenderer() {
		return myRenderer;
	}

	@Override
	public StringDescriptor getValue(mxICell cell) {
		String v = element.getField(name);
		// A null field returns null instead of an empty descriptor, so the inspector can tell an
		// absent field from an empty one.
		if (v == null)
			return null;
		return StringDescriptor.create(v);
	}

	@Override
	protected void setValueImpl(mxICell cell, StringDescriptor value)
			throws Exception {
		// The descriptor must be non-null, because its text is read before anything else happens.
		String v = value.getValue();
		GraphModel model = editor.getGraphComponent().getGraph()
				.getModel();
		model.beginUpdate();
		element.setField(name,v);
		model.endUpdate();
	}
}
