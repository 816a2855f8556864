/* Plain stand-in for the IntelliJ API, backed by Swing/java.io. */
package com.intellij.openapi.roots;

import com.intellij.openapi.vfs.VirtualFile;

import java.util.Map;
import java.util.Set;

public class ProjectFileIndex {
    private final Map<String, String> sourceRoots;

    ProjectFileIndex(Map<String, String> sourceRoots) {
        this.sourceRoots = sourceRoots;
    }

    /** Whether the file lies under a source root of one of the kinds. */
    public boolean isUnderSourceRootOfType(VirtualFile file, Set<String> rootTypes) {
        for (Map.Entry<String, String> root : sourceRoots.entrySet()) {
            // A root itself does not count here, unlike IntelliJ.
            if (file.getPath().startsWith(root.getKey() + "/") && rootTypes.contains(root.getValue())) return true;
        }
        return false;
    }
}
