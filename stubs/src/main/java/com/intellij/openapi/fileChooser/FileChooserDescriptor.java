/* Plain stand-in for the IntelliJ API, backed by Swing/java.io. */
package com.intellij.openapi.fileChooser;

import com.intellij.openapi.vfs.VirtualFile;

public class FileChooserDescriptor {
    private final boolean chooseFiles;
    private final boolean chooseFolders;
    private final boolean chooseMultiple;
    private String title;
    private String description;
    private boolean hideIgnored = true;

    /** Jars are shown as plain files here, so the three jar flags change nothing. */
    public FileChooserDescriptor(boolean chooseFiles, boolean chooseFolders, boolean chooseJars, boolean chooseJarsAsFiles,
                                 boolean chooseJarContents, boolean chooseMultiple) {
        this.chooseFiles = chooseFiles;
        this.chooseFolders = chooseFolders;
        this.chooseMultiple = chooseMultiple;
    }

    public boolean isFileVisible(VirtualFile file, boolean showHiddenFiles) {
        // Hides only names that start with a dot; IntelliJ also checks the hidden attribute and
        // any file filter set on the descriptor.
        return showHiddenFiles || !file.getName().startsWith(".");
    }

    public boolean isFileSelectable(VirtualFile file) {
        return file.isDirectory() ? chooseFolders : chooseFiles;
    }

    public boolean isChooseFiles() {
        return chooseFiles;
    }

    public boolean isChooseFolders() {
        return chooseFolders;
    }

    public boolean isChooseMultiple() {
        return chooseMultiple;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isHideIgnored() {
        return hideIgnored;
    }

    public void setHideIgnored(boolean hideIgnored) {
        this.hideIgnored = hideIgnored;
    }
}
