/* Plain stand-in for the IntelliJ API, backed by Swing/java.io. */
package com.intellij.ide.util;

import com.intellij.psi.PsiClass;

public interface ClassFilter {
    boolean isAccepted(PsiClass aClass);
}
