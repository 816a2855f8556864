/* Plain stand-in for the IntelliJ API, backed by Swing/java.io. */
package com.intellij.openapi.ui;

import javax.swing.JTextField;

public class TextFieldWithBrowseButton extends ComponentWithBrowseButton<JTextField> {
    public TextFieldWithBrowseButton() {
        super(new JTextField(), null);
    }

    public JTextField getTextField() {
        return getChildComponent();
    }

    public void setText(String text) {
        getTextField().setText(text);
    }

    public String getText() {
        return getTextField().getText();
    }
}
