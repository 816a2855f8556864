/* Plain stand-in for the IntelliJ API, backed by Swing/java.io. */
package com.intellij.psi;

public class PsiPackage {
    private final String qualifiedName;

    PsiPackage(String qualifiedName) {
        this.qualifiedName = qualifiedName;
    }

    public String getQualifiedName() {
        return qualifiedName;
    }
}
