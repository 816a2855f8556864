/* Plain stand-in for the IntelliJ API, backed by Swing/java.io. */
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.Disposable;

import javax.swing.JComponent;

/** An editor shown in a tab of the host window. */
public interface FileEditor extends Disposable {
    JComponent getComponent();

    JComponent getPreferredFocusedComponent();
}
