/* Plain stand-in for the IntelliJ API, backed by Swing/java.io. */
package com.intellij.psi;

import com.intellij.openapi.project.Project;

public class JavaCodeFragmentFactory {
    private static final JavaCodeFragmentFactory INSTANCE = new JavaCodeFragmentFactory();

    public static JavaCodeFragmentFactory getInstance(Project project) {
        // One shared factory for every project; the project argument is ignored.
        return INSTANCE;
    }

    /** The fragment is plain text here: the context and the accepted kinds give no completion. */
    public PsiJavaCodeReferenceCodeFragment createReferenceCodeFragment(String text, PsiPackage context, boolean isClassesAccepted,
                                                                        boolean isPackagesAccepted) {
        return new PsiJavaCodeReferenceCodeFragment(text);
    }
}
