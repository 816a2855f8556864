/* Plain stand-in for the IntelliJ API, backed by Swing/java.io. */
package com.intellij.openapi.fileTypes;

import javax.swing.Icon;

public interface FileType {
    String getName();

    String getDescription();

    String getDefaultExtension();

    Icon getIcon();

    boolean isBinary();
}
