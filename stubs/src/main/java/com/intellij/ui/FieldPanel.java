/* Plain stand-in for the IntelliJ API, backed by Swing/java.io. */
package com.intellij.ui;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** A labelled text field with an optional "..." button; the change listener runs on every edit. */
public class FieldPanel extends JPanel {
    private final JTextField textField = new JTextField(30);
    private Runnable changeListener;

    /** The viewer dialog of long texts is not offered here, so its title is not used. */
    public FieldPanel(String labelText, String viewerDialogTitle, ActionListener browseButtonActionListener, Runnable documentListener) {
        super(new BorderLayout(4, 2));
        if (labelText != null) add(new JLabel(labelText), BorderLayout.NORTH);
        add(textField, BorderLayout.CENTER);
        if (browseButtonActionListener != null) {
            JButton browse = new JButton("...");
            browse.addActionListener(browseButtonActionListener);
            add(browse, BorderLayout.EAST);
        }
        changeListener = documentListener;
        textField.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                changed();
            }

            public void removeUpdate(DocumentEvent e) {
                changed();
            }

            public void changedUpdate(DocumentEvent e) {
            }
        });
    }

    private void changed() {
        if (changeListener != null) changeListener.run();
    }

    public void setChangeListener(Runnable runnable) {
        changeListener = runnable;
    }

    public String getText() {
        return textField.getText();
    }

    public void setText(String text) {
        textField.setText(text);
    }

    public JTextField getTextField() {
        return textField;
    }
}
