/* Plain stand-in for the IntelliJ API, backed by Swing/java.io. */
package com.intellij.openapi.project;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ProjectManager {
    private static final ProjectManager INSTANCE = new ProjectManager();

    private final List<Project> openProjects = new ArrayList<Project>();

    public static ProjectManager getInstance() {
        return INSTANCE;
    }

    public synchronized Project loadAndOpenProject(String path) {
        // Only wraps the folder, while IntelliJ loads the project's stored configuration.
        Project project = new Project(new File(path));
        openProjects.add(project);
        return project;
    }

    public synchronized Project[] getOpenProjects() {
        return openProjects.toArray(new Project[0]);
    }
}
