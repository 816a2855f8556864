/* Plain stand-in for the IntelliJ API, backed by Swing/java.io. */
package com.intellij.openapi.options;

import javax.swing.JComponent;

/** A settings page: the host shows createComponent after reset, and applies it on OK when modified. */
public interface Configurable {
    String getDisplayName();

    JComponent createComponent();

    boolean isModified();

    void apply() throws ConfigurationException;

    void reset();

    void disposeUIResources();
}
