/*
 * Groups the multi-instance loop settings of the selected activity under one clearable "Multi
 * Instance" node. isPropertySet and delete take the cell from the graph's current selection, not
 * from an argument. Each returns early when nothing is selected or the selection is not an
 * Activity. getChildren supplies the five editable sub-properties, each with this node as parent.
 */
package com.veltenor.bpmn.property.inspector.properties.task;

import com.mxgraph.model.mxICell;
import com.veltenor.bpmn.editor.GUIEditor;
import com.veltenor.bpmn.graph.model.GraphModel;
import com.veltenor.bpmn.model.elements.activities.Activity;
import com.veltenor.bpmn.model.elements.activities.LoopCharacteristics;
import com.veltenor.bpmn.property.inspector.Property;
import com.veltenor.bpmn.property.inspector.properties.CleanableComplexProperty;

import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class MultiInstanceProperty extends CleanableComplexProperty{

	private final GUIEditor editor;
	
	public MultiInstanceProperty(GUIEditor editor) {
		super("Multi Instance", editor);
		this.editor = editor;		
	}

	@Override
	public void delete() {
		mxICell cell = editor.getGraphComponent().getGraph()
				.getSelectionCell();
		if (cell == null)
			return;
		if (!(cell.getValue() instanceof Activity))
			return;
		Activity activity = (Activity) cell.getValue();
		LoopCharacteristics cs = activity.getLoopCharacteristics();
		// An activity with no loop characteristics has nothing to remove, so no model update is
		// opened.
		if (cs == null)
			return;
		// remove
		GraphModel model = editor.getGraphComponent().getGraph()
				.getModel();
		model.beginUpdate();
		// The removal empties the activity's loop types list inside a single model update.
		activity.getLoopTypes().clear();
		model.endUpdate();
	}

	@Override
	public boolean isPropertySet() {
		mxICell cell = editor.getGraphComponent().getGraph()
				.getSelectionCell();
		if (cell == null)
			return false;
		if (!(cell.getValue() instanceof Activity))
			return false;
		Activity activity = (Activity) cell.getValue();
		LoopCharacteristics cs = activity.getLoopCharacteristics();
		// Any loop characteristics count as set here, not only multi-instance ones.
		return cs != null;
	}
	
	@NotNull
	@Override
	public List<Property> getChildren(mxICell component) {
		// Each call creates new child instances, and the order of the additions is the order in
		// which the children are listed.
		List<Property> l = new LinkedList<Property>();
		l.add(new IsSequentialProperty(this, editor));
		l.add(new LoopCardinalityProperty(this, editor));
		l.add(new CompletionConditionProperty(this, editor));
		l.add(new CollectionProperty(this, editor));
		l.add(new ElementVariableProperty(this, editor));
		return l;
	}
}
