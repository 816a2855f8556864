/* Plain stand-in for the IntelliJ API, backed by Swing/java.io. */
package com.intellij.openapi.fileTypes;

import javax.swing.Icon;

public class StdFileTypes {
    public static final FileType JAVA = new FileType() {
        public String getName() {
            return "JAVA";
        }

        public String getDescription() {
            return "Java source file";
        }

        public String getDefaultExtension() {
            return "java";
        }

        public Icon getIcon() {
            return null;
        }

        public boolean isBinary() {
            return false;
        }
    };
}
