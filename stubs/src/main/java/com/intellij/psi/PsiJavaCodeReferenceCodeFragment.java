/* Plain stand-in for the IntelliJ API, backed by Swing/java.io. */
package com.intellij.psi;

import com.intellij.openapi.editor.Document;

/** The text of a class reference being edited, held in its own document. */
public class PsiJavaCodeReferenceCodeFragment {
    final Document document;

    PsiJavaCodeReferenceCodeFragment(String text) {
        document = new Document(text);
    }
}
