/* Plain stand-in for the IntelliJ API, backed by Swing/java.io. */
package com.intellij.ide.util;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiClass;
import com.intellij.psi.search.GlobalSearchScope;

public class TreeClassChooserFactory {
    private final Project project;

    private TreeClassChooserFactory(Project project) {
        this.project = project;
    }

    public static TreeClassChooserFactory getInstance(Project project) {
        // A new factory on every call, unlike IntelliJ, which keeps one per project.
        return new TreeClassChooserFactory(project);
    }

    /** A chooser of the scope's classes, nested ones included, that the filter accepts. */
    public TreeClassChooser createWithInnerClassesScopeChooser(String title, GlobalSearchScope scope, ClassFilter classFilter, PsiClass initialClass) {
        return new TreeClassChooser(project, title, scope, classFilter, initialClass);
    }
}
