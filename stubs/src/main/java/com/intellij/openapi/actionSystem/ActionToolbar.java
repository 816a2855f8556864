/* Plain stand-in for the IntelliJ API, backed by Swing/java.io. */
package com.intellij.openapi.actionSystem;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JToolBar;

/** A tool bar with a button per action of the group. */
public class ActionToolbar {
    private final JToolBar toolBar;

    ActionToolbar(DefaultActionGroup group, boolean horizontal) {
        toolBar = new JToolBar(horizontal ? JToolBar.HORIZONTAL : JToolBar.VERTICAL);
        toolBar.setFloatable(false);
        for (final AnAction action : group.getChildren()) {
            if (action instanceof Separator) {
                toolBar.addSeparator();
                continue;
            }
            // The text is fixed at creation; IntelliJ toolbars update their actions' presentations
            // again and again.
            JButton button = new JButton(action.getTemplatePresentation().getText());
            button.setToolTipText(action.getTemplatePresentation().getDescription());
            button.addActionListener(e -> ActionManager.getInstance().tryToExecute(action));
            toolBar.add(button);
        }
    }

    public JComponent getComponent() {
        return toolBar;
    }
}
