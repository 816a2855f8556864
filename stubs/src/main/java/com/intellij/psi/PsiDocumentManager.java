/* Plain stand-in for the IntelliJ API, backed by Swing/java.io. */
package com.intellij.psi;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;

public class PsiDocumentManager {
    private static final PsiDocumentManager INSTANCE = new PsiDocumentManager();

    /**
     * One instance serves all projects, unlike IntelliJ's per-project service.
     */
    public static PsiDocumentManager getInstance(Project project) {
        return INSTANCE;
    }

    public Document getDocument(PsiJavaCodeReferenceCodeFragment fragment) {
        return fragment.document;
    }
}
