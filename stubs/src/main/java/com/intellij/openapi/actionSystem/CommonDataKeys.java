/* Plain stand-in for the IntelliJ API, backed by Swing/java.io. */
package com.intellij.openapi.actionSystem;

import com.intellij.openapi.project.Project;

public class CommonDataKeys {
    public static final DataKey<Project> PROJECT = DataKey.create("project");
}
