/*
 * Editor of a group row: an empty read-only field with an add button. The button runs the Runnable
 * handed over by the owning property, then fires a commit so the inspector's listener refreshes
 * the rows and the new entry shows. Nothing is written, since getValue returns null and apply
 * skips read-only rows.
 */
package com.veltenor.bpmn.property.inspector.editor;

import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.ui.JBColor;
import com.veltenor.bpmn.icon.Icons;
import com.veltenor.bpmn.property.inspector.InplaceContext;
import com.veltenor.bpmn.property.inspector.PropertyEditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Editor of a group row: a non-editable field whose add button runs the given addition and then
 * commits, so that the rows are rebuilt with the new entry.
 */
public final class AddEditor extends PropertyEditor<Object> {
    private final TextFieldWithBrowseButton myTf = new TextFieldWithBrowseButton();

    public AddEditor(final Runnable add) {
        myTf.setText("");
        // The field only hosts the button, so typing into it is blocked.
        myTf.getTextField().setEditable(false);
        myTf.getTextField().setBorder(null);
        myTf.getTextField().setForeground(JBColor.foreground());
        myTf.setButtonIcon(Icons.ADD);
        myTf.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                add.run();
                // The commit comes after the addition has run, so the refresh that follows already
                // includes the new entry.
                fireValueCommitted(true, false);
            }
        });
    }

    @Override
    public Object getValue() throws Exception {
        return null;
    }

    @Override
    public JComponent getComponent(Object value, InplaceContext inplaceContext) {
        // The same field is returned for every value, since the row has none to show.
        return myTf;
    }

    @Override
    public void updateUI() {
        SwingUtilities.updateComponentTreeUI(myTf);
    }
}
