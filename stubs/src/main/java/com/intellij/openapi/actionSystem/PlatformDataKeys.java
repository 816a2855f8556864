/* Plain stand-in for the IntelliJ API, backed by Swing/java.io. */
package com.intellij.openapi.actionSystem;

import com.intellij.openapi.fileEditor.FileEditor;

public class PlatformDataKeys {
    /** The editor selected in the host window. */
    public static final DataKey<FileEditor> FILE_EDITOR = DataKey.create("fileEditor");
}
