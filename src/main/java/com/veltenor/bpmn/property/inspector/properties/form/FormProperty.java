/*
 * Lists the form properties of the element shown in the inspector and lets the user add or remove
 * them. getChildren walks the extension elements of the component's BaseElement and makes an
 * EntryProperty for each FormPropertyExtensionElement. Each entry offers that element's
 * XMLAttribute children as editable text rows. Additions go through addFormProperty and deletions
 * through EntryProperty.delete, and both change the XML inside one update of the graph model.
 */
package com.veltenor.bpmn.property.inspector.properties.form;

import com.mxgraph.model.mxICell;
import com.veltenor.bpmn.UIDesignerBundle;
import com.veltenor.bpmn.editor.GUIEditor;
import com.veltenor.bpmn.graph.model.GraphModel;
import com.veltenor.bpmn.model.elements.XMLAttribute;
import com.veltenor.bpmn.model.elements.XMLElement;
import com.veltenor.bpmn.model.elements.XMLExtensionElement;
import com.veltenor.bpmn.model.elements.activiti.FormPropertyExtensionElement;
import com.veltenor.bpmn.model.elements.core.foundation.BaseElement;
import com.veltenor.bpmn.property.inspector.Property;
import com.veltenor.bpmn.property.inspector.PropertyEditor;
import com.veltenor.bpmn.property.inspector.PropertyRenderer;
import com.veltenor.bpmn.property.inspector.ReadOnlyProperty;
import com.veltenor.bpmn.property.inspector.editor.AddEditor;
import com.veltenor.bpmn.property.inspector.properties.CleanableComplexProperty;
import com.veltenor.bpmn.property.inspector.properties.StringElementProperty;
import com.veltenor.bpmn.property.inspector.renderers.LabelPropertyRenderer;

import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Group of a user task's form properties; its editor's button adds one. Each form property row
 * lists its attributes and deletes the form property through its delete button.
 */
public class FormProperty extends ReadOnlyProperty {
    /**
     * The static text is empty, so the group row shows nothing beside its name.
     */
    private final PropertyRenderer myRenderer = new LabelPropertyRenderer<>("");
    /**
     * This is the add button's action; it runs addFormProperty against whatever cell is selected
     * at click time.
     */
    private final PropertyEditor myEditor = new AddEditor(new Runnable() {
        @Override
        public void run() {
            addFormProperty();
        }
    });
    private final GUIEditor editor;

    public FormProperty(GUIEditor editor) {
        super(null, UIDesignerBundle.message("formProperties"));
        this.editor = editor;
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
        // Only form properties are counted, so other extension elements leave no gaps; the third
        // form property gets index 2 even when listeners come before it.
        int i = 0;
        for (XMLElement el : ((BaseElement) component.getValue()).getExtensionElements().elements()) {
            if (el instanceof FormPropertyExtensionElement) {
                l.add(new EntryProperty(this, (FormPropertyExtensionElement) el, i));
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
        // Returns true so the row list is refreshed after this group changes.
        return true;
    }

    /**
     * As an inner class, the entry's delete and attribute rows use the outer editor and its graph
     * model.
     */
    private final class EntryProperty extends CleanableComplexProperty {
        private final FormPropertyExtensionElement element;
        private final int index;

        EntryProperty(Property parent, FormPropertyExtensionElement el, int index) {
            super(parent, UIDesignerBundle.message("formProperty"), editor);
            this.element = el;
            this.index = index;
        }

        @Override
        public String getTableName() {
            // The index is appended to the name to keep the entries apart; index 1, for example,
            // gives the form property label followed by 1.
            return getName() + index;
        }

        @Override
        public void delete() {
            // The entry must sit under an XMLExtensionElement, and it is removed from that parent
            // inside one model update.
            GraphModel model = editor.getGraphComponent().getGraph().getModel();
            XMLExtensionElement parent = (XMLExtensionElement) element.getParent();
            model.beginUpdate();
            parent.removeChildElement(element);
            model.endUpdate();
        }

        @Override
        @NotNull
        public List<Property> getChildren(mxICell component) {
            List<Property> l = new LinkedList<>();
            // One row per attribute (id, name, type, ...), in the element's order.
            for (XMLElement a : element.elements()) {
                if (a instanceof XMLAttribute) {
                    l.add(new StringElementProperty(this, editor, a));
                }
            }
            return l;
        }
    }

    private void addFormProperty() {
        // Works on the graph's selection cell, not on the component the group was built for; with
        // no selection, or a value that is not a BaseElement, the click does nothing.
        mxICell cell = editor.getGraphComponent().getGraph().getSelectionCell();
        if (cell == null || !(cell.getValue() instanceof BaseElement)) {
            return;
        }
        XMLExtensionElement ext = ((BaseElement) cell.getValue()).getExtensionElements();
        GraphModel model = editor.getGraphComponent().getGraph().getModel();
        model.beginUpdate();
        // The new element is built with ext as its parent and then added to it within the same
        // update.
        ext.addChildElement(new FormPropertyExtensionElement(ext));
        model.endUpdate();
    }
}
