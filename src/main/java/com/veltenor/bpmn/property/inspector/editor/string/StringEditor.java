/*
 * Editor for string values: a single-line field with a button that opens a multi-line dialog.
 * Enter in the field and OK in the dialog both fire a commit, after which the inspector reads the
 * field's text through getValue, wrapped in a StringDescriptor. getComponent loads the current
 * value, or, when the edit was started by typing, starts from the typed character and moves focus
 * into the field.
 */
package com.veltenor.bpmn.property.inspector.editor.string;

import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.uiDesigner.lw.StringDescriptor;
import com.veltenor.bpmn.UIDesignerBundle;
import com.veltenor.bpmn.editor.GUIEditor;
import com.veltenor.bpmn.property.inspector.InplaceContext;
import com.veltenor.bpmn.property.inspector.PropertyEditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Text field for string values; Enter commits. Its "..." button edits the text in a multi-line
 * dialog (scripts, documentation, expressions).
 */
public final class StringEditor extends PropertyEditor<StringDescriptor> {

    private final TextFieldWithBrowseButton myTf = new TextFieldWithBrowseButton();
    private final GUIEditor editor;

    public StringEditor(GUIEditor editor) {
        this.editor = editor;
        myTf.getTextField().setBorder(null);
        // A value with line breaks keeps them while it is edited on one line.
        myTf.getTextField().getDocument().putProperty("filterNewlines", Boolean.FALSE);
        // Enter in the text field commits what is typed.
        myTf.getTextField().addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                fireValueCommitted(false, true);
            }
        });
        // The browse button opens the text dialog, not a file chooser.
        myTf.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                editInDialog();
            }
        });
    }

    private void editInDialog() {
        // The dialog starts from the field's current text, typed changes included, in a 12-row by
        // 48-column area.
        JTextArea area = new JTextArea(myTf.getText(), 12, 48);
        // Parented to the graph component, so JOptionPane places the dialog over the diagram.
        int res = JOptionPane.showConfirmDialog(editor.getGraphComponent(), new JScrollPane(area),
                UIDesignerBundle.message("title.edit.text"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
        // Cancel or closing the dialog leaves the field and the model unchanged.
        if (res == JOptionPane.OK_OPTION) {
            myTf.setText(area.getText());
            fireValueCommitted(false, true);
        }
    }

    @Override
    public StringDescriptor getValue() throws Exception {
        return StringDescriptor.create(myTf.getText());
    }

    @Override
    public JComponent getComponent(StringDescriptor value, InplaceContext inplaceContext) {
        if (inplaceContext.isStartedByTyping()) {
            // The typed character replaces the old text.
            myTf.setText(String.valueOf(inplaceContext.getStartChar()));
            // Focus is requested later, once the table has added the component, so further typing
            // goes into the field.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    myTf.getTextField().requestFocusInWindow();
                }
            });
        } else {
            // A null value shows as empty text.
            myTf.setText(value != null ? value.getValue() : "");
        }
        return myTf;
    }

    @Override
    public void updateUI() {
        SwingUtilities.updateComponentTreeUI(myTf);
    }
}
