/* Plain stand-in for the IntelliJ API, backed by Swing/java.io. */
package com.intellij.ide.highlighter;

import com.intellij.openapi.fileTypes.FileType;

import javax.swing.Icon;

public class XmlFileType implements FileType {
    public static final XmlFileType INSTANCE = new XmlFileType();

    private XmlFileType() {
    }

    public String getName() {
        return "XML";
    }

    public String getDescription() {
        return "XML file";
    }

    public String getDefaultExtension() {
        return "xml";
    }

    public Icon getIcon() {
        return null;
    }

    public boolean isBinary() {
        return false;
    }
}
