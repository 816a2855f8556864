package com.veltenor.bpmn.editor;

import com.intellij.openapi.fileTypes.FileType;
import com.veltenor.bpmn.action.Templates;
import com.veltenor.bpmn.icon.Icons;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * File type of BPMN 2.0 process diagrams, the files with the extension Templates.EXTENSION.
 */
public class BPMNFileType implements FileType {
    public static final BPMNFileType INSTANCE = new BPMNFileType();

    @NonNls
    private static final String NAME = "BPMN";

    private BPMNFileType() {
    }

    @NotNull
    @Override
    public String getName() {
        return NAME;
    }

    @NotNull
    @Override
    public String getDescription() {
        return "BPMN 2.0 process diagram";
    }

    @NotNull
    @Override
    public String getDefaultExtension() {
        return Templates.EXTENSION;
    }

    @Override
    public Icon getIcon() {
        return Icons.BPMN_FILE_ICON;
    }

    // The diagram is XML text, held in a Document that the editor rewrites.
    @Override
    public boolean isBinary() {
        return false;
    }
}
