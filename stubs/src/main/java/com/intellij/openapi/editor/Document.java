/* Plain stand-in for the IntelliJ API, backed by Swing/java.io. */
package com.intellij.openapi.editor;

/** The text of a file or a text field. */
public class Document {
    private String text;

    public Document(CharSequence text) {
        this.text = text.toString();
    }

    public String getText() {
        return text;
    }

    public void setText(CharSequence text) {
        this.text = text.toString();
    }
}
