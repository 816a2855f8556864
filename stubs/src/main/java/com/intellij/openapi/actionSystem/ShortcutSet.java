/* Plain stand-in for the IntelliJ API, backed by Swing/java.io. */
package com.intellij.openapi.actionSystem;

import javax.swing.KeyStroke;

public class ShortcutSet {
    private final KeyStroke[] keyStrokes;

    public ShortcutSet(KeyStroke... keyStrokes) {
        this.keyStrokes = keyStrokes;
    }

    public KeyStroke[] getKeyStrokes() {
        return keyStrokes.clone();
    }
}
