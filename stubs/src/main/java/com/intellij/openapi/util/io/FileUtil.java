/* Plain stand-in for the IntelliJ API, backed by Swing/java.io. */
package com.intellij.openapi.util.io;

import java.io.File;

public final class FileUtil {
    private FileUtil() {
    }

    public static String toSystemDependentName(String path) {
        return path.replace('/', File.separatorChar).replace('\\', File.separatorChar);
    }
}
