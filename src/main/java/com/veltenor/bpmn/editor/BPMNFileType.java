package com.veltenor.bpmn.editor;

import com.intellij.openapi.fileTypes.FileType;

/**
 * File type of BPMN 2.0 process diagrams, the files with the extension Templates.EXTENSION.
 */
public class BPMNFileType implements FileType {
    public static final BPMNFileType INSTANCE = new BPMNFileType();

    /**
     * Private constructor: INSTANCE is the only instance of this type.
     */
    private BPMNFileType() {
    }
}
