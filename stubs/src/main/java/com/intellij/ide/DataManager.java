/* Plain stand-in for the IntelliJ API, backed by Swing/java.io. */
package com.intellij.ide;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;

public class DataManager {
    private static final DataManager INSTANCE = new DataManager();

    public static DataManager getInstance() {
        return INSTANCE;
    }

    /** The data of the host window: the editor selected in it. */
    public DataContext getDataContext() {
        Project[] projects = ProjectManager.getInstance().getOpenProjects();
        final Project project = projects.length > 0 ? projects[0] : null;
        return new DataContext() {
            public Object getData(String dataId) {
                if (project == null) return null;
                // Answers only the file editor of the first open project; IntelliJ's context
                // follows focus and holds many more keys.
                if (PlatformDataKeys.FILE_EDITOR.getName().equals(dataId)) {
                    return FileEditorManager.getInstance(project).getSelectedEditor();
                }
                return null;
            }
        };
    }
}
