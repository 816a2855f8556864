/* Plain stand-in for the IntelliJ API, backed by Swing/java.io. */
package com.intellij.ui;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** A one-line text field that edits a Document: what is typed is written into it. */
public class EditorTextField extends JTextField {
    /**
     * getDocument() here gives Swing's text document, not the IntelliJ Document set by
     * setDocument.
     */
    private Document myDocument;

    /** The field is plain text here: the project and file type give no highlighting. */
    public EditorTextField(String text, Project project, FileType fileType) {
        super(text);
        if (!shouldHaveBorder()) setBorder(null);
        getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                writeBack();
            }

            public void removeUpdate(DocumentEvent e) {
                writeBack();
            }

            public void changedUpdate(DocumentEvent e) {
            }
        });
    }

    protected boolean shouldHaveBorder() {
        return true;
    }

    /** Shows the document's text and edits it from now on. */
    public void setDocument(Document document) {
        myDocument = null;
        setText(document.getText());
        myDocument = document;
    }

    private void writeBack() {
        if (myDocument != null) myDocument.setText(getText());
    }
}
