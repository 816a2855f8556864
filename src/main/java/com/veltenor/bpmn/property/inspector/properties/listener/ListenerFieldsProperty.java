/*
 * Provides the "fields" row under a listener, a read-only header whose children are one field
 * property per FieldValue child of the listener. Its in-place editor is a non-editable text field
 * with an add button. Pressing the button appends a new empty FieldValue to the listener through
 * the graph model and commits. Because the row asks for a property list refresh, the inspector
 * rebuilds the children and the new field appears.
 */
package com.veltenor.bpmn.property.inspector.properties.listener;

import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.ui.JBColor;
import com.mxgraph.model.mxICell;
import com.veltenor.bpmn.UIDesignerBundle;
import com.veltenor.bpmn.editor.GUIEditor;
import com.veltenor.bpmn.graph.model.GraphModel;
import com.veltenor.bpmn.icon.Icons;
import com.veltenor.bpmn.model.elements.XMLElement;
import com.veltenor.bpmn.model.elements.activiti.FieldValue;
import com.veltenor.bpmn.model.elements.activiti.ListenerExtensionElement;
import com.veltenor.bpmn.property.inspector.InplaceContext;
import com.veltenor.bpmn.property.inspector.Property;
import com.veltenor.bpmn.property.inspector.PropertyEditor;
import com.veltenor.bpmn.property.inspector.PropertyRenderer;
import com.veltenor.bpmn.property.inspector.ReadOnlyProperty;
import com.veltenor.bpmn.property.inspector.properties.field.FieldProperty;
import com.veltenor.bpmn.property.inspector.renderers.LabelPropertyRenderer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;

public class ListenerFieldsProperty extends ReadOnlyProperty {
    /**
     * Renders an empty label; the row carries no value of its own, only its field children.
     */
    private final PropertyRenderer myRenderer = new LabelPropertyRenderer<>("");
    private final PropertyEditor myEditor = new MyPropertyEditor();
    private final GUIEditor editor;
    private final ListenerExtensionElement element;
    public ListenerFieldsProperty(Property parent, GUIEditor editor, ListenerExtensionElement el) {
        super(parent, UIDesignerBundle.message("fields"));
        this.editor = editor;
        this.element = el;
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
        // Counts only FieldValue children, so for children [FieldValue, other, FieldValue] the
        // fields get indexes 0 and 1.
        int i = 0;
        for (XMLElement el : element.elements()) {
            if (el instanceof FieldValue) {
                l.add(new FieldProperty(this, editor, (FieldValue) el, i));
                i++;
            }
        }
        return l;
    }

    @Override
    public boolean isExpandable() {
        return true;
    }

    private class MyPropertyEditor extends PropertyEditor {
        private final TextFieldWithBrowseButton myTf;
        public MyPropertyEditor() {
            myTf = new TextFieldWithBrowseButton();
            myTf.setText("");
            // The text field is shown only to host the add button; it cannot be typed into.
            myTf.getTextField().setEditable(false);
            myTf.getTextField().setBorder(null);
            myTf.getTextField().setForeground(JBColor.foreground());
            myTf.setButtonIcon(Icons.ADD);
            myTf.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    addFieldValue();
                }
            });
        }

        private void addFieldValue() {
            GraphModel model = editor.getGraphComponent().getGraph().getModel();
            model.beginUpdate();
            // The new FieldValue is created with the listener as its owner and added inside one
            // graph model update.
            element.addChildElement(new FieldValue(element));
            model.endUpdate();
            // Commits right after adding, so the inspector picks up the structural change without
            // the user leaving the row.
            fireValueCommitted(true, false);
        }

        @Override
        public Object getValue() throws Exception {
            // The row has no value to commit; getValue always returns null.
            return null;
        }

        @Override
        public JComponent getComponent(Object value, InplaceContext inplaceContext) {
            return myTf;
        }

        @Override
        public void updateUI() {
            SwingUtilities.updateComponentTreeUI(myTf);
        }
    }

    @Override
    public boolean needRefreshPropertyList() {
        return true;
    }
}
