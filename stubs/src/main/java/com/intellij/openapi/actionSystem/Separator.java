/* Plain stand-in for the IntelliJ API, backed by Swing/java.io. */
package com.intellij.openapi.actionSystem;

public final class Separator extends AnAction {
    private static final Separator INSTANCE = new Separator();

    public static Separator getInstance() {
        return INSTANCE;
    }

    /** A separator is only shown. */
    @Override
    public void actionPerformed(AnActionEvent e) {
    }
}
