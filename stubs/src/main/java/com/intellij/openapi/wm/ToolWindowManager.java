/* Plain stand-in for the IntelliJ API, backed by Swing/java.io. */
package com.intellij.openapi.wm;

import com.intellij.openapi.project.Project;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ToolWindowManager {
    private static final Map<Project, ToolWindowManager> instances = new HashMap<Project, ToolWindowManager>();

    private final Project project;
    private final Map<String, ToolWindow> toolWindows = new LinkedHashMap<String, ToolWindow>();

    private ToolWindowManager(Project project) {
        this.project = project;
    }

    public static synchronized ToolWindowManager getInstance(Project project) {
        return instances.computeIfAbsent(project, ToolWindowManager::new);
    }

    public ToolWindow registerToolWindow(String id, ToolWindowFactory factory) {
        ToolWindow toolWindow = new ToolWindow(project, id, factory);
        // A repeated id replaces the earlier window here, while IntelliJ rejects an id that is
        // already registered.
        toolWindows.put(id, toolWindow);
        return toolWindow;
    }

    /** The registered tool window, or null. */
    public ToolWindow getToolWindow(String id) {
        return toolWindows.get(id);
    }
}
