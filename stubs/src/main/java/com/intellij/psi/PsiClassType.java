/* Plain stand-in for the IntelliJ API, backed by Swing/java.io. */
package com.intellij.psi;

/** A class named in a source file, resolved in that file's context. */
public class PsiClassType {
    private final PsiClass context;
    private final String reference;

    PsiClassType(PsiClass context, String reference) {
        this.context = context;
        this.reference = reference;
    }

    /** The named class, or null when the name does not resolve. */
    public PsiClass resolve() {
        // A qualified name matching no class still gives a class here, where IntelliJ gives null.
        return context.resolve(reference);
    }
}
