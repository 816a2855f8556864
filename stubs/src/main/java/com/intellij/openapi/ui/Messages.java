/* Plain stand-in for the IntelliJ API, backed by Swing/java.io. */
package com.intellij.openapi.ui;

import java.awt.KeyboardFocusManager;
import java.awt.Window;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

/** Message boxes over the active window. */
public class Messages {
    public static final int OK = 0;
    public static final int CANCEL = 2;

    public static Icon getWarningIcon() {
        return UIManager.getIcon("OptionPane.warningIcon");
    }

    public static Icon getQuestionIcon() {
        return UIManager.getIcon("OptionPane.questionIcon");
    }

    /** OK when the user pressed OK, else CANCEL. */
    public static int showOkCancelDialog(String message, String title, Icon icon) {
        int answer = JOptionPane.showConfirmDialog(activeWindow(), message, title, JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.QUESTION_MESSAGE, icon);
        return answer == JOptionPane.OK_OPTION ? OK : CANCEL;
    }

    public static void showErrorDialog(String message, String title) {
        JOptionPane.showMessageDialog(activeWindow(), message, title, JOptionPane.ERROR_MESSAGE);
    }

    private static Window activeWindow() {
        return KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
    }
}
