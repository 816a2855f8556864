/* Plain stand-in for the IntelliJ API, backed by Swing/java.io. */
package com.intellij.openapi.wm;

import com.intellij.openapi.project.Project;

public interface ToolWindowFactory {
    void createToolWindowContent(Project project, ToolWindow toolWindow);

    /** Whether the tool window is offered when the project opens. */
    default boolean shouldBeAvailable(Project project) {
        return true;
    }
}
