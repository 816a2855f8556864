/*
 * Shows a service task's field values as an expandable, read-only row in the property inspector.
 * getChildren walks the task's extension elements and makes one child row per FieldValue, numbered
 * in document order. The row's editor is a read-only text field whose add button appends a new
 * FieldValue to that same extension element. Because both paths use the one extension element, a
 * value added with the button appears as a new child the next time getChildren runs.
 */
package com.veltenor.bpmn.property.inspector.properties.task;

import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.ui.JBColor;
import com.mxgraph.model.mxICell;
import com.veltenor.bpmn.UIDesignerBundle;
import com.veltenor.bpmn.editor.GUIEditor;
import com.veltenor.bpmn.graph.model.GraphModel;
import com.veltenor.bpmn.icon.Icons;
import com.veltenor.bpmn.model.elements.XMLElement;
import com.veltenor.bpmn.model.elements.XMLExtensionElement;
import com.veltenor.bpmn.model.elements.activiti.FieldValue;
import com.veltenor.bpmn.model.elements.activities.ServiceTask;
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

public class ServiceFieldsProperty extends ReadOnlyProperty
{
    private final PropertyRenderer myRenderer = new LabelPropertyRenderer("");
    /**
     * Created during field initialization, before the constructor stores editor and element. This
     * works because the inner editor reads them through the outer instance only when the button is
     * clicked.
     */
    private final PropertyEditor myEditor = new MyPropertyEditor();
    private final GUIEditor editor;
    /**
     * The task whose extension element is both listed by getChildren and extended by the add
     * button.
     */
    private final ServiceTask element;

    public ServiceFieldsProperty(Property parent, GUIEditor editor, ServiceTask el)
    {
        // The row label comes from the bundle key "fields".
        super(parent, UIDesignerBundle.message("fields"));
        this.editor = editor;
        this.element = el;
    }

    @NotNull
    public PropertyRenderer getRenderer()
    {
        return myRenderer;
    }

    public PropertyEditor getEditor()
    {
        return myEditor;
    }

    /**
     * Entries of other kinds in the extension element are skipped. The counter i rises only for
     * FieldValue entries, so with entries [other, field, field] the two fields get indexes 0 and
     * 1. An extension element with no FieldValue yields an empty list.
     */
    @NotNull
    public List<Property> getChildren(mxICell component)
    {
        List<Property> l = new LinkedList<Property>();
        int i = 0;
        for(XMLElement el : element.getExtensionElements().elements())
        {
            if(el instanceof FieldValue)
            {
                l.add(new FieldProperty(this, editor, (FieldValue) el, i));
                i++;
            }
        }
        return l;
    }

    public boolean isExpandable()
    {
        return true;
    }

    private class MyPropertyEditor extends PropertyEditor
    {
        /**
         * The text stays empty and cannot be edited, so the field only hosts the add button with
         * the ADD icon.
         */
        private final TextFieldWithBrowseButton myTf = new TextFieldWithBrowseButton();

        public MyPropertyEditor()
        {
            myTf.setText("");
            myTf.getTextField().setEditable(false);
            myTf.getTextField().setBorder(null);
            myTf.getTextField().setForeground(JBColor.foreground());
            myTf.setButtonIcon(Icons.ADD);
            myTf.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    addFieldValue();
                }
            });
        }

        /**
         * The new FieldValue is created with the extension element as its parent and appended
         * inside one graph model update. The editor then reports a commit so the inspector can
         * react to the added child.
         */
        private void addFieldValue()
        {
            GraphModel model = ServiceFieldsProperty.this.editor.getGraphComponent().getGraph().getModel();
            XMLExtensionElement e = element.getExtensionElements();
            model.beginUpdate();
            e.addChildElement(new FieldValue(e));
            model.endUpdate();
            fireValueCommitted(true, false);
        }

        /**
         * The row holds no value of its own, so null is returned.
         */
        public Object getValue() throws Exception
        {
            return null;
        }

        public JComponent getComponent(Object value, InplaceContext inplaceContext)
        {
            return myTf;
        }

        /**
         * Re-applies the current look and feel to the text field and its button.
         */
        public void updateUI()
        {
            SwingUtilities.updateComponentTreeUI(myTf);
        }
    }

    public boolean needRefreshPropertyList()
    {
        return true;
    }
}
