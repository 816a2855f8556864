/* Plain stand-in for the IntelliJ API, backed by Swing/java.io. */
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

/** A file to open in a text editor, with the caret at the offset. */
public class OpenFileDescriptor {
    private final VirtualFile file;
    private final int offset;

    /**
     * The project is dropped here, unlike IntelliJ, whose descriptor returns it from getProject.
     */
    public OpenFileDescriptor(Project project, VirtualFile file, int offset) {
        this.file = file;
        this.offset = offset;
    }

    public VirtualFile getFile() {
        return file;
    }

    public int getOffset() {
        return offset;
    }
}
