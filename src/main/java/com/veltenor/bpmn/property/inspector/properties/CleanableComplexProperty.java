/*
 * Base for read-only, expandable inspector entries whose children come from subclasses and which
 * can be removed as a whole. The row renders as an empty label. When edited, it shows a
 * non-editable text field whose button carries a delete icon. Pressing that button asks for
 * confirmation, calls the subclass's delete() and commits; because needRefreshPropertyList returns
 * true, the inspector then rebuilds its property list. Each property creates one renderer and one
 * editor and reuses them.
 */
package com.veltenor.bpmn.property.inspector.properties;

import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.ui.JBColor;
import com.mxgraph.model.mxICell;
import com.veltenor.bpmn.UIDesignerBundle;
import com.veltenor.bpmn.editor.GUIEditor;
import com.veltenor.bpmn.icon.Icons;
import com.veltenor.bpmn.property.inspector.InplaceContext;
import com.veltenor.bpmn.property.inspector.Property;
import com.veltenor.bpmn.property.inspector.PropertyEditor;
import com.veltenor.bpmn.property.inspector.PropertyRenderer;
import com.veltenor.bpmn.property.inspector.ReadOnlyProperty;
import com.veltenor.bpmn.property.inspector.renderers.LabelPropertyRenderer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;

public abstract class CleanableComplexProperty extends ReadOnlyProperty {

    private final PropertyRenderer myRenderer = new LabelPropertyRenderer<String>("");
    private final PropertyEditor myEditor = new MyPropertyEditor();
    private final GUIEditor editor;

    public CleanableComplexProperty(String name, GUIEditor editor) {
        super(null, name);
        this.editor = editor;
    }

    public CleanableComplexProperty(Property parent, String name,  GUIEditor editor) {
        super(parent, name);
        this.editor = editor;
    }

    @NotNull
    @Override
    public PropertyRenderer getRenderer() {
        return myRenderer;
    }

    @Override
    public PropertyEditor getEditor() {
        return myEditor;
    }

    @Override
    public boolean isExpandable() {
        return true;
    }

    /**
     * Acts as the gate for deletion: the delete button does nothing when this returns false. It
     * returns true here, but it is public and non-final, so subclasses can override it.
     */
    public boolean isPropertySet() {
        return true;
    }

    @Override
    public boolean needRefreshPropertyList() {
        return true;
    }

    @NotNull
    @Override
    public abstract List<Property> getChildren(mxICell cell);

    /**
     * Invoked from the editor only after the user confirms the dialog; subclasses remove whatever
     * the property represents here.
     */
    public abstract void delete();

    private class MyPropertyEditor extends PropertyEditor {

        private final TextFieldWithBrowseButton myTf;

        public MyPropertyEditor() {
            myTf = new TextFieldWithBrowseButton();
            myTf.setText("");
            // The inner text field is read-only and borderless and uses the theme's foreground
            // colour; only the button, given the delete icon, reacts to the user.
            myTf.getTextField().setEditable(false);
            myTf.getTextField().setBorder(null);
            myTf.getTextField().setForeground(JBColor.foreground());
            myTf.setButtonIcon(Icons.DELETE);
            myTf.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    deleteAfterConfirmation();
                }
            });
        }

        private void deleteAfterConfirmation() {
            if (!isPropertySet()) {
                return;
            }
            int res = Messages.showOkCancelDialog(UIDesignerBundle.message("delete.question"), UIDesignerBundle.message("delete.confirm"), Messages.getQuestionIcon());
            if (res == Messages.OK) {
                delete();
                // The commit comes only after delete() has run, so the inspector sees the removal;
                // Cancel leaves everything untouched.
                fireValueCommitted(true, false);
            }
        }

        @Override
        public Object getValue() throws Exception {
            // The editor carries no value of its own; its only action is deletion.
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
}
