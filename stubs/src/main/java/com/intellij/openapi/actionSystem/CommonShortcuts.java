/* Plain stand-in for the IntelliJ API, backed by Swing/java.io. */
package com.intellij.openapi.actionSystem;

import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

public class CommonShortcuts {
    public static final ShortcutSet ESCAPE = new ShortcutSet(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0));
}
