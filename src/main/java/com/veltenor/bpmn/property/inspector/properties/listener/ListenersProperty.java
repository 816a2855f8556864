/*
 * Lists the listeners of one ListenerExtensionElement.Type on the element shown in the inspector,
 * and adds new listeners of that type. getChildren filters the component's extension elements by
 * class and by type, and wraps each match in a ListenerProperty that carries its position among
 * them. addListener creates a listener with a default event and adds it to the selected cell's
 * extension elements within one model update.
 */
package com.veltenor.bpmn.property.inspector.properties.listener;

import com.mxgraph.model.mxICell;
import com.veltenor.bpmn.UIDesignerBundle;
import com.veltenor.bpmn.editor.GUIEditor;
import com.veltenor.bpmn.graph.model.GraphModel;
import com.veltenor.bpmn.model.elements.XMLElement;
import com.veltenor.bpmn.model.elements.XMLExtensionElement;
import com.veltenor.bpmn.model.elements.activiti.ListenerExtensionElement;
import com.veltenor.bpmn.model.elements.core.foundation.BaseElement;
import com.veltenor.bpmn.property.inspector.Property;
import com.veltenor.bpmn.property.inspector.PropertyEditor;
import com.veltenor.bpmn.property.inspector.PropertyRenderer;
import com.veltenor.bpmn.property.inspector.ReadOnlyProperty;
import com.veltenor.bpmn.property.inspector.editor.AddEditor;
import com.veltenor.bpmn.property.inspector.renderers.LabelPropertyRenderer;

import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Group of the element's listeners of one type; its editor's button adds a listener.
 */
public class ListenersProperty extends ReadOnlyProperty {
    /**
     * The static text is empty, so the group row shows only its name.
     */
    private final PropertyRenderer myRenderer = new LabelPropertyRenderer<>("");
    private final PropertyEditor myEditor = new AddEditor(new Runnable() {
        @Override
        public void run() {
            addListener();
        }
    });
    private final GUIEditor editor;
    /**
     * Decides both which listeners this group shows and which type addListener creates.
     */
    private final ListenerExtensionElement.Type type;

    public ListenersProperty(GUIEditor editor, ListenerExtensionElement.Type type) {
        // The label key is the type name, e.g. "taskListener".
        super(null, UIDesignerBundle.message(type.name()));
        this.editor = editor;
        this.type = type;
    }

    @Override
    @NotNull
    public PropertyRenderer getRenderer() {
        return myRenderer;
    }

    @Override
    public PropertyEditor getEditor() {
        return myEditor;
    }

    @Override
    @NotNull
    public List<Property> getChildren(mxICell component) {
        List<Property> l = new LinkedList<>();
        // The index counts only listeners of this type.
        int i = 0;
        for (XMLElement el : ((BaseElement) component.getValue()).getExtensionElements().elements()) {
            // Both checks are needed because listeners of other types sit in the same extension
            // elements and belong to another group.
            if (el instanceof ListenerExtensionElement && ((ListenerExtensionElement) el).getType() == type) {
                l.add(new ListenerProperty(this, editor, (ListenerExtensionElement) el, i));
                i++;
            }
        }
        return l;
    }

    @Override
    public boolean isExpandable() {
        return true;
    }

    @Override
    public boolean needRefreshPropertyList() {
        return true;
    }

    /**
     * Adds the listener to the selected cell, like ListenerProperty.delete removes it from there.
     */
    private void addListener() {
        mxICell cell = editor.getGraphComponent().getGraph().getSelectionCell();
        // Without a selected BaseElement there is nowhere to put the listener, so the click is
        // ignored.
        if (cell == null || !(cell.getValue() instanceof BaseElement)) {
            return;
        }
        XMLExtensionElement ext = ((BaseElement) cell.getValue()).getExtensionElements();
        GraphModel model = editor.getGraphComponent().getGraph().getModel();
        // Built with ext as its parent and with this group's type before it is added.
        ListenerExtensionElement listener = new ListenerExtensionElement(ext, type);
        // the event its Event row shows (ListenerEventProperty's first choice), also in the file
        listener.getAttribute("event").setValue(type == ListenerExtensionElement.Type.executionListener ? "start" : "create");
        // Only the insertion is inside the update, because the event was set on the listener
        // before it was added.
        model.beginUpdate();
        ext.addChildElement(listener);
        model.endUpdate();
    }
}
