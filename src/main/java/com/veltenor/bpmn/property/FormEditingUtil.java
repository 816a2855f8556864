package com.veltenor.bpmn.property;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.search.GlobalSearchScope;
import com.veltenor.bpmn.editor.GUIEditor;

import org.jetbrains.annotations.Nullable;

/**
 * Helpers for the actions and the property rows that work on the open diagram.
 */
public final class FormEditingUtil {

    private FormEditingUtil() {
    }

    /**
     * Returns the diagram editor selected in the host, or null when the selected editor is not a
     * diagram editor or none is selected.
     */
    @Nullable
    public static GUIEditor getActiveEditor(DataContext context) {
        FileEditor editor = PlatformDataKeys.FILE_EDITOR.getData(context);
        // instanceof is false for null, so a context without a file editor also gives null.
        return editor instanceof GUIEditor ? (GUIEditor) editor : null;
    }

    /**
     * Returns the project class with the given qualified name, or null when the name is blank, no
     * such class is among the project's classes, or the file belongs to no module.
     */
    @Nullable
    public static PsiClass findClassToBind(@Nullable Module module, @Nullable String classToBindName) {
        // A null or whitespace-only name returns null before any lookup. Otherwise the name is
        // trimmed, so " a.B " finds a.B.
        if (module == null || classToBindName == null || classToBindName.trim().length() == 0) {
            return null;
        }
        Project project = module.getProject();
        // projectScope covers the project's own content, so classes from libraries are not found.
        return JavaPsiFacade.getInstance(project).findClass(classToBindName.trim(), GlobalSearchScope.projectScope(project));
    }
}
