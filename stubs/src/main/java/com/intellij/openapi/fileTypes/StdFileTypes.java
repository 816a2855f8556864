/* Plain stand-in for the IntelliJ API, backed by Swing/java.io. */
package com.intellij.openapi.fileTypes;

public class StdFileTypes {
    /**
     * JAVA is not registered for any extension here. IntelliJ gives it for .java files.
     */
    public static final FileType JAVA = new FileType() {
    };
}
