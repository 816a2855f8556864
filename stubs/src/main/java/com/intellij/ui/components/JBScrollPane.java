/* Plain stand-in for the IntelliJ API, backed by Swing/java.io. */
package com.intellij.ui.components;

import java.awt.Component;

import javax.swing.JScrollPane;

public class JBScrollPane extends JScrollPane {
    public JBScrollPane(Component view) {
        // IntelliJ's JBScrollPane installs its own scroll bars; this stub doesn't.
        super(view);
    }
}
