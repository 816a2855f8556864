/*
 * Represents one listener as an expandable, deletable group in the inspector. Its children are the
 * event and implementation-type rows, one editor for whichever of class, expression or
 * delegateExpression is set, and the fields row. Deleting removes the listener from the extension
 * elements of the currently selected graph cell.
 */
package com.veltenor.bpmn.property.inspector.properties.listener;

import com.mxgraph.model.mxICell;
import com.veltenor.bpmn.editor.GUIEditor;
import com.veltenor.bpmn.graph.model.GraphModel;
import com.veltenor.bpmn.model.elements.XMLExtensionElement;
import com.veltenor.bpmn.model.elements.activiti.ListenerExtensionElement;
import com.veltenor.bpmn.model.elements.core.foundation.BaseElement;
import com.veltenor.bpmn.property.inspector.Property;
import com.veltenor.bpmn.property.inspector.properties.CleanableComplexProperty;
import com.veltenor.bpmn.property.inspector.properties.StringElementProperty;

import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ListenerProperty extends CleanableComplexProperty {
    private final GUIEditor editor;
    private final ListenerExtensionElement element;
    private final int index;
    public ListenerProperty(Property parent, GUIEditor editor, ListenerExtensionElement el, int index) {
        // The editor is also passed to the cleanable base class.
        super(parent, "Listener", editor);
        this.editor = editor;
        this.element = el;
        this.index = index;
    }

    @Override
    public String getTableName() {
        // Suffixes the index so that several listeners on one element get distinct table names,
        // e.g. "Listener0", "Listener1".
        return getName() + index;
    }

    @Override
    public void delete() {
        mxICell cell = editor.getGraphComponent().getGraph().getSelectionCell();
        // Deletion does nothing when there is no selected cell or its value is not a BaseElement.
        if (cell == null) {
            return;
        }
        if (!(cell.getValue() instanceof BaseElement)) {
            return;
        }
        BaseElement base = (BaseElement) cell.getValue();
        XMLExtensionElement el = base.getExtensionElements();
        GraphModel model = editor.getGraphComponent().getGraph().getModel();
        model.beginUpdate();
        // Removal goes through the graph model update so the change is applied to the model as one
        // update.
        el.removeChildElement(element);
        model.endUpdate();
    }

    @Override
    public boolean isPropertySet() {
        // Always reported as set, so the row is treated as having a value regardless of its
        // attributes.
        return true;
    }

    @Override
    @NotNull
    public List<Property> getChildren(mxICell component) {
        List<Property> l = new LinkedList<>();
        l.add(new ListenerEventProperty(this, editor, element));
        l.add(new ListenerTypeProperty(this, editor, element));
        // The first non-null attribute in the order class, expression, delegateExpression decides
        // the single implementation row; when none is set, no implementation row is added.
        if (element.getAttribute("class").toValue() != null) {
            l.add(new ListenerClassProperty(this, editor, element));
        }else if (element.getAttribute("expression").toValue() != null) {
            l.add(new StringElementProperty(this, editor, element.getAttribute("expression")));
        }else if (element.getAttribute("delegateExpression").toValue() != null) {
            l.add(new StringElementProperty(this, editor, element.getAttribute("delegateExpression")));
        }
        l.add(new ListenerFieldsProperty(this, editor, element));
        return l;
    }

    @Override
    public boolean needRefreshPropertyList() {
        // A type change swaps which implementation row appears, so the children must be rebuilt
        // after edits.
        return true;
    }
}
