/* Plain stand-in for the IntelliJ API, backed by Swing/java.io. */
package com.intellij.openapi.module;

import com.intellij.openapi.project.Project;

/** The one module of a project: its whole folder. */
public class Module {
    private final Project project;

    /**
     * IntelliJ allows several modules in a project.
     */
    Module(Project project) {
        this.project = project;
    }

    public Project getProject() {
        return project;
    }
}
