/*
 * Shows and edits, as a string, the loop cardinality held in the multi-instance loop
 * characteristics of an activity cell. getValue reads the "loopCardinality" child and returns an
 * empty descriptor when the activity has other loop characteristics or none. It returns null when
 * the cell value is not an Activity. setValueImpl writes inside one beginUpdate/endUpdate pair on
 * the graph model, first switching the activity to multi-instance characteristics when it lacks
 * them. MultiInstanceProperty creates it as one of its children.
 */
package com.veltenor.bpmn.property.inspector.properties.task;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.uiDesigner.lw.StringDescriptor;
import com.mxgraph.model.mxICell;
import com.veltenor.bpmn.UIDesignerBundle;
import com.veltenor.bpmn.editor.GUIEditor;
import com.veltenor.bpmn.graph.model.GraphModel;
import com.veltenor.bpmn.model.elements.activities.Activity;
import com.veltenor.bpmn.model.elements.activities.LoopCharacteristics;
import com.veltenor.bpmn.model.elements.activities.MultiInstanceLoopCharacteristics;
import com.veltenor.bpmn.property.inspector.Property;
import com.veltenor.bpmn.property.inspector.PropertyEditor;
import com.veltenor.bpmn.property.inspector.PropertyRenderer;
import com.veltenor.bpmn.property.inspector.editor.string.StringEditor;
import com.veltenor.bpmn.property.inspector.renderers.StringRenderer;

import org.jetbrains.annotations.NotNull;

public final class LoopCardinalityProperty extends Property<StringDescriptor> {
	private final static Logger LOG = Logger.getInstance("#com.veltenor.bpmn.property.inspector.properties.StringProperty");

	private final StringRenderer myRenderer;
	private final StringEditor stringEditor;
	private final GUIEditor editor;
	
	/**
	 * The parent groups this row under a complex property, and the label is the bundle message for
	 * the key "loopCardinality".
	 */
	public LoopCardinalityProperty(Property parent, GUIEditor editor) {
		super(parent, UIDesignerBundle.message("loopCardinality"));
		myRenderer = new StringRenderer();
		stringEditor = new StringEditor(editor);
		this.editor = editor;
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
		if (!(cell.getValue() instanceof Activity))
			return null;
		Activity activity = (Activity) cell.getValue();
		LoopCharacteristics cs = activity.getLoopCharacteristics();
		// The empty default makes an activity without multi-instance characteristics show a blank
		// value instead of an unset one.
		String val = "";
		if (cs instanceof MultiInstanceLoopCharacteristics) {
			MultiInstanceLoopCharacteristics mcs = (MultiInstanceLoopCharacteristics) cs;
			val = mcs.get("loopCardinality").toValue();
		}
		return StringDescriptor.create(val);
	}

	@Override
	protected void setValueImpl(mxICell cell, StringDescriptor value)
			throws Exception {
		// The descriptor is dereferenced before the cell check, so a null value throws here even
		// for a cell that is not an Activity.
		String v = value.getValue();
		if (!(cell.getValue() instanceof Activity))
			return;
		Activity activity = (Activity) cell.getValue();
		LoopCharacteristics cs = activity.getLoopCharacteristics();
		GraphModel model = editor.getGraphComponent().getGraph()
				.getModel();
		model.beginUpdate();
		// Setting a cardinality on an activity without multi-instance characteristics first gives
		// it some (in place of any other loop characteristics), so the value below has a target.
		if (!(cs instanceof MultiInstanceLoopCharacteristics)) {
			activity.setLoopCharacteristics("multiInstanceLoopCharacteristics");
			// The activity is read again after the setter, so that the cast below works on the
			// newly installed characteristics and not on the earlier reference.
			cs = activity.getLoopCharacteristics();
		}
		// The cast relies on the branch above having installed multi-instance characteristics
		// whenever they were missing.
		MultiInstanceLoopCharacteristics mcs = (MultiInstanceLoopCharacteristics) cs;
		mcs.set("loopCardinality", v);
		model.endUpdate();
	}
}
