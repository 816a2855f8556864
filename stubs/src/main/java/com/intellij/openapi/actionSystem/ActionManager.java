/* Plain stand-in for the IntelliJ API, backed by Swing/java.io. */
package com.intellij.openapi.actionSystem;

import com.intellij.ide.DataManager;

public class ActionManager {
    private static final ActionManager INSTANCE = new ActionManager();

    public static ActionManager getInstance() {
        return INSTANCE;
    }

    public ActionToolbar createActionToolbar(String place, DefaultActionGroup group, boolean horizontal) {
        return new ActionToolbar(group, horizontal);
    }

    /** Updates the action in the host window's data context and runs it if it stays visible. */
    public void tryToExecute(AnAction action) {
        // update changes the template itself here, while IntelliJ gives update a copy per event.
        AnActionEvent event = new AnActionEvent(DataManager.getInstance().getDataContext(), action.getTemplatePresentation());
        action.update(event);
        if (event.getPresentation().isVisible()) action.actionPerformed(event);
    }
}
