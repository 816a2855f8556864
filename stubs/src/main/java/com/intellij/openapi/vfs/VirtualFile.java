/* Plain stand-in for the IntelliJ API, backed by Swing/java.io. */
package com.intellij.openapi.vfs;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeManager;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** A local file (LocalFileSystem makes them); equal when the paths are. */
public class VirtualFile {
    private final File file;

    protected VirtualFile(File file) {
        this.file = file;
    }

    public String getName() {
        return file.getName();
    }

    /** The absolute path with '/' separators. */
    public String getPath() {
        return file.getPath().replace(File.separatorChar, '/');
    }

    public String getUrl() {
        return "file://" + getPath();
    }

    /** The part of the name after the last dot, or null when there is no dot. */
    public String getExtension() {
        int dot = getName().lastIndexOf('.');
        return dot < 0 ? null : getName().substring(dot + 1);
    }

    public boolean isDirectory() {
        return file.isDirectory();
    }

    public boolean isWritable() {
        return file.canWrite();
    }

    /** The type registered for the extension, or null. */
    public FileType getFileType() {
        String extension = getExtension();
        // Null when nothing is registered here; IntelliJ never gives null.
        return extension == null ? null : FileTypeManager.getInstance().getFileTypeByExtension(extension);
    }

    public byte[] contentsToByteArray() throws IOException {
        return Files.readAllBytes(file.toPath());
    }

    public void setBinaryContent(byte[] content) throws IOException {
        Files.write(file.toPath(), content);
    }

    @Override
    public boolean equals(Object o) {
        // Equal by path here; IntelliJ relies on one object per file.
        return o instanceof VirtualFile && o.getClass() == getClass() && ((VirtualFile) o).getPath().equals(getPath());
    }

    @Override
    public int hashCode() {
        return getPath().hashCode();
    }

    @Override
    public String toString() {
        return getUrl();
    }
}
