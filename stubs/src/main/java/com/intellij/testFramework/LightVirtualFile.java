/* Plain stand-in for the IntelliJ API, backed by Swing/java.io. */
package com.intellij.testFramework;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.File;
import java.nio.charset.StandardCharsets;

/** A file held in memory; each one is a file of its own, whatever its name. */
public class LightVirtualFile extends VirtualFile {
    private final FileType fileType;
    private String content;
    private boolean writable = true;

    public LightVirtualFile(String name, FileType fileType, CharSequence text) {
        super(new File(name));
        this.fileType = fileType;
        this.content = text.toString();
    }

    @Override
    public String getPath() {
        return "/" + getName();
    }

    @Override
    public boolean isDirectory() {
        return false;
    }

    @Override
    public FileType getFileType() {
        return fileType;
    }

    @Override
    public boolean isWritable() {
        return writable;
    }

    public void setWritable(boolean writable) {
        this.writable = writable;
    }

    @Override
    public byte[] contentsToByteArray() {
        return content.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public void setBinaryContent(byte[] content) {
        this.content = new String(content, StandardCharsets.UTF_8);
    }

    @Override
    public boolean equals(Object o) {
        return o == this;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(this);
    }
}
