/* Plain stand-in for the IntelliJ API, backed by Swing/java.io. */
package com.intellij.openapi.actionSystem;

/**
 * Has no place, input event or modifiers, unlike IntelliJ's event.
 */
public class AnActionEvent {
    private final DataContext dataContext;
    private final Presentation presentation;

    public AnActionEvent(DataContext dataContext, Presentation presentation) {
        this.dataContext = dataContext;
        this.presentation = presentation;
    }

    public DataContext getDataContext() {
        return dataContext;
    }

    public Presentation getPresentation() {
        return presentation;
    }
}
