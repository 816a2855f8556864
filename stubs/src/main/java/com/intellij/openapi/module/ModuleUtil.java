/* Plain stand-in for the IntelliJ API, backed by Swing/java.io. */
package com.intellij.openapi.module;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.HashMap;
import java.util.Map;

public final class ModuleUtil {
    private static final Map<Project, Module> modules = new HashMap<Project, Module>();

    private ModuleUtil() {
    }

    /** The project's module when the file lies in the project's folder, else null. */
    public static synchronized Module findModuleForFile(VirtualFile file, Project project) {
        // The project folder itself gives null here, unlike IntelliJ.
        if (!file.getPath().startsWith(project.getBasePath() + "/")) return null;
        return modules.computeIfAbsent(project, Module::new);
    }
}
