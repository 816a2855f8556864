/* Plain stand-in for the IntelliJ API, backed by Swing/java.io. */
package com.intellij.psi;

import com.intellij.openapi.vfs.VirtualFile;

public class PsiFile {
    private final VirtualFile virtualFile;

    PsiFile(VirtualFile virtualFile) {
        this.virtualFile = virtualFile;
    }

    /** The source file, or null for a class known only by name. */
    public VirtualFile getVirtualFile() {
        return virtualFile;
    }
}
