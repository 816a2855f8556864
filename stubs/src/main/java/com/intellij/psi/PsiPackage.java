/* Plain stand-in for the IntelliJ API, backed by Swing/java.io. */
package com.intellij.psi;

public class PsiPackage {
    PsiPackage() {
    }
}
