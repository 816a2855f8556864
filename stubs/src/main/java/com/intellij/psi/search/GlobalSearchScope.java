/* Plain stand-in for the IntelliJ API, backed by Swing/java.io. */
package com.intellij.psi.search;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

/** The files under a folder. */
public class GlobalSearchScope {
    private final String basePath;

    private GlobalSearchScope(String basePath) {
        this.basePath = basePath;
    }

    public static GlobalSearchScope projectScope(Project project) {
        return new GlobalSearchScope(project.getBasePath());
    }

    public boolean contains(VirtualFile file) {
        // Any file under the base folder counts, unlike IntelliJ's project scope, which holds only
        // the project's content.
        return file.getPath().startsWith(basePath + "/");
    }
}
