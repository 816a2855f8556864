/*
 * Shows the in or out parameters of a call activity as an expandable, read-only group row. The
 * type given at construction decides both the row label and which parameters belong to the group.
 * getChildren lists only parameters of that type, numbered from 0, and the editor's add button
 * appends a new parameter of that type to the activity's extension element. One instance exists
 * per type, and both share that extension element, each seeing only its own entries.
 */
package com.veltenor.bpmn.property.inspector.properties.task.activity;

import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.ui.JBColor;
import com.mxgraph.model.mxICell;
import com.veltenor.bpmn.UIDesignerBundle;
import com.veltenor.bpmn.editor.GUIEditor;
import com.veltenor.bpmn.graph.model.GraphModel;
import com.veltenor.bpmn.icon.Icons;
import com.veltenor.bpmn.model.elements.XMLElement;
import com.veltenor.bpmn.model.elements.XMLExtensionElement;
import com.veltenor.bpmn.model.elements.activities.CallActivity;
import com.veltenor.bpmn.model.elements.activities.CallActivityParameter;
import com.veltenor.bpmn.property.inspector.InplaceContext;
import com.veltenor.bpmn.property.inspector.Property;
import com.veltenor.bpmn.property.inspector.PropertyEditor;
import com.veltenor.bpmn.property.inspector.PropertyRenderer;
import com.veltenor.bpmn.property.inspector.ReadOnlyProperty;
import com.veltenor.bpmn.property.inspector.renderers.LabelPropertyRenderer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;

public class CallActivityParamsProperty extends ReadOnlyProperty
{
    private final PropertyRenderer myRenderer = new LabelPropertyRenderer("");
    /**
     * Created during field initialization, before editor, type and element are assigned. This
     * works because the inner editor reads them through the outer instance only when the button is
     * clicked.
     */
    private final PropertyEditor myEditor = new MyPropertyEditor();
    private final GUIEditor editor;
    private final CallActivity element;
    /**
     * Fixed for the life of the row. It filters children and sets the type of parameters added by
     * the button.
     */
    private final CallActivityParameter.Type type;

    public CallActivityParamsProperty(Property parent, GUIEditor editor, CallActivityParameter.Type type, CallActivity el)
    {
        // The label key is the type name followed by ".parameters", so Type.in looks up
        // "in.parameters".
        super(parent, UIDesignerBundle.message(type.name() + ".parameters"));
        this.editor = editor;
        this.type = type;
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

    @NotNull
    public List<Property> getChildren(mxICell component)
    {
        List<Property> l = new LinkedList<Property>();
        int i = 0;
        for(XMLElement el : element.getExtensionElements().elements())
        {
            // Given entries [in, out, in], the in group makes children with indexes 0 and 1 and
            // the out group makes one child with index 0. Entries that are not parameters are
            // skipped, and an empty match gives an empty list.
            if(el instanceof CallActivityParameter && type == ((CallActivityParameter) el).getType())
            {
                l.add(new CallActivityParamProperty(this, editor, (CallActivityParameter) el, i));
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
                    addParameter();
                }
            });
        }

        /**
         * The new parameter gets the extension element as its parent and this row's type. It is
         * appended inside one graph model update, after which a commit is fired so the inspector
         * can react.
         */
        private void addParameter()
        {
            GraphModel model = CallActivityParamsProperty.this.editor.getGraphComponent().getGraph().getModel();
            XMLExtensionElement e = element.getExtensionElements();
            model.beginUpdate();
            e.addChildElement(new CallActivityParameter(e, type));
            model.endUpdate();
            fireValueCommitted(true, false);
        }

        /**
         * The group row holds no value of its own, so null is returned.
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

    /**
     * Returns true, so changes made through this row are reported as needing a refreshed property
     * list. The children are rebuilt by getChildren each time it is called.
     */
    public boolean needRefreshPropertyList()
    {
        return true;
    }
}
