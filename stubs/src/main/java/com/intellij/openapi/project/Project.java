/* Plain stand-in for the IntelliJ API, backed by Swing/java.io. */
package com.intellij.openapi.project;

import java.io.File;

/** A project over a folder; its configuration lives in the folder's .idea directory. */
public class Project {
    private final File baseDir;

    Project(File baseDir) {
        this.baseDir = baseDir;
    }

    public String getName() {
        return baseDir.getName();
    }

    /** The folder's path with '/' separators. */
    public String getBasePath() {
        // Never null here; IntelliJ gives null for the default project.
        return baseDir.getPath().replace(File.separatorChar, '/');
    }
}
