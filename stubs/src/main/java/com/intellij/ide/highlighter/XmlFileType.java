/* Plain stand-in for the IntelliJ API, backed by Swing/java.io. */
package com.intellij.ide.highlighter;

import com.intellij.openapi.fileTypes.FileType;

public class XmlFileType implements FileType {
    public static final XmlFileType INSTANCE = new XmlFileType();

    private XmlFileType() {
    }
}
