/* Plain stand-in for the IntelliJ API, backed by Swing/java.io. */
package com.intellij.ui;

import java.awt.Color;

import javax.swing.UIManager;

public final class JBColor {
    private JBColor() {
    }

    /** The look and feel's text color. */
    public static Color foreground() {
        // Unlike IntelliJ's JBColor, this stub may return null.
        return UIManager.getColor("Label.foreground");
    }
}
