/* Plain stand-in for the IntelliJ API, backed by Swing/java.io. */
package com.intellij.openapi.roots;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.jps.model.java.JavaModuleSourceRootTypes;

/**
 * The Java source roots of the project folder: src/main/java (sources) and src/test/java (tests)
 * where they exist, else src as sources.
 */
public class ProjectRootManager {
    private final Project project;

    private ProjectRootManager(Project project) {
        this.project = project;
    }

    public static ProjectRootManager getInstance(Project project) {
        // A new manager on each call here, unlike IntelliJ's one per project.
        return new ProjectRootManager(project);
    }

    public ProjectFileIndex getFileIndex() {
        return new ProjectFileIndex(sourceRoots());
    }

    public VirtualFile[] getContentSourceRoots() {
        List<VirtualFile> roots = new ArrayList<VirtualFile>();
        for (String root : sourceRoots().keySet()) {
            roots.add(LocalFileSystem.getInstance().findFileByPath(root));
        }
        return roots.toArray(new VirtualFile[0]);
    }

    /** Path of each existing root, with '/' separators, and its kind. */
    private Map<String, String> sourceRoots() {
        Map<String, String> roots = new LinkedHashMap<String, String>();
        put(roots, "src/main/java", JavaModuleSourceRootTypes.SOURCES.iterator().next());
        put(roots, "src/test/java", JavaModuleSourceRootTypes.TESTS.iterator().next());
        if (roots.isEmpty()) put(roots, "src", JavaModuleSourceRootTypes.SOURCES.iterator().next());
        return roots;
    }

    private void put(Map<String, String> roots, String relativePath, String type) {
        VirtualFile root = LocalFileSystem.getInstance().findFileByIoFile(new File(project.getBasePath(), relativePath));
        if (root != null && root.isDirectory()) roots.put(root.getPath(), type);
    }
}
