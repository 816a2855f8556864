/* Plain stand-in for the IntelliJ API, backed by Swing/java.io. */
package com.intellij.openapi.vfs;

import java.io.File;
import java.io.IOException;

public class LocalFileSystem {
    private static final LocalFileSystem INSTANCE = new LocalFileSystem();

    public static LocalFileSystem getInstance() {
        return INSTANCE;
    }

    /** The existing file, by its canonical path, or null when it does not exist. */
    public VirtualFile findFileByIoFile(File file) {
        if (!file.exists()) return null;
        try {
            // A new object on each call; IntelliJ keeps one per file.
            return new VirtualFile(file.getCanonicalFile());
        } catch (IOException e) {
            return new VirtualFile(file.getAbsoluteFile());
        }
    }

    public VirtualFile findFileByPath(String path) {
        return findFileByIoFile(new File(path));
    }
}
