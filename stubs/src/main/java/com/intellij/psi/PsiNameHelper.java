/* Plain stand-in for the IntelliJ API, backed by Swing/java.io. */
package com.intellij.psi;

public final class PsiNameHelper {
    private PsiNameHelper() {
    }

    /** "a.b.Foo" gives "Foo". */
    public static String getShortClassName(String referenceText) {
        // Type arguments are not skipped, unlike IntelliJ: "List<a.B>" gives "B>".
        return referenceText.substring(referenceText.lastIndexOf('.') + 1);
    }
}
