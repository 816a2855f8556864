/*
 * The platform asks accept whether it handles a file and calls createEditor for the editor to show
 * it.
 */
package com.veltenor.bpmn.editor;

import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorProvider;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;

/**
 * Opens files of BPMNFileType in a GUIEditor.
 */
public class BPMNFileEditorProvider implements FileEditorProvider {
    @Override
    public boolean accept(@NotNull Project project, @NotNull VirtualFile file) {
        return file.getFileType() instanceof BPMNFileType;
    }

    @NotNull
    @Override
    public FileEditor createEditor(@NotNull Project project, @NotNull VirtualFile file) {
        // Each call builds a new GUIEditor, so two editors of one file keep separate graphs.
        return new GUIEditor(project, file);
    }
}
