/* Plain stand-in for the IntelliJ API, backed by Swing/java.io. */
package com.intellij.openapi.actionSystem;

import java.util.ArrayList;
import java.util.List;

public class DefaultActionGroup extends AnAction {
    private final List<AnAction> children = new ArrayList<AnAction>();

    public DefaultActionGroup(String shortName, boolean popup) {
        // The popup flag is ignored here.
        getTemplatePresentation().setText(shortName);
    }

    public void add(AnAction action) {
        children.add(action);
    }

    public AnAction[] getChildren() {
        return children.toArray(new AnAction[0]);
    }

    /** A group is opened, not run. */
    @Override
    public void actionPerformed(AnActionEvent e) {
    }
}
