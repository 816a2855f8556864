/* Plain stand-in for the IntelliJ API, backed by Swing/java.io. */
package com.intellij.openapi.actionSystem;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

public abstract class AnAction {
    private final Presentation templatePresentation = new Presentation();

    public final Presentation getTemplatePresentation() {
        return templatePresentation;
    }

    public abstract void actionPerformed(AnActionEvent e);

    /** Called before the action is shown or run, to set its presentation. */
    public void update(AnActionEvent e) {
    }

    /** Runs the action when one of the keys is pressed while the focus is inside the component. */
    public final void registerCustomShortcutSet(ShortcutSet shortcutSet, JComponent component) {
        for (KeyStroke key : shortcutSet.getKeyStrokes()) {
            component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(key, this);
        }
        component.getActionMap().put(this, new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                ActionManager.getInstance().tryToExecute(AnAction.this);
            }
        });
    }
}
