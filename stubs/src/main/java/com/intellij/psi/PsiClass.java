/* Plain stand-in for the IntelliJ API, backed by Swing/java.io. */
package com.intellij.psi;

import com.intellij.openapi.vfs.VirtualFile;

import java.util.Collections;
import java.util.List;

/**
 * A class declared in a project source file (JavaPsiFacade reads them), or a class known only by
 * its qualified name, without a file.
 */
public class PsiClass {
    private final String qualifiedName;
    private final PsiFile file;
    private final List<String> implementsList;
    private final String packageName;
    private final List<String> imports;
    private final PsiClass outer;
    private final List<PsiClass> projectClasses;

    PsiClass(String qualifiedName, VirtualFile file, List<String> implementsList, String packageName, List<String> imports, PsiClass outer,
             List<PsiClass> projectClasses) {
        this.qualifiedName = qualifiedName;
        this.file = new PsiFile(file);
        this.implementsList = implementsList;
        this.packageName = packageName;
        this.imports = imports;
        this.outer = outer;
        this.projectClasses = projectClasses;
    }

    private PsiClass(String qualifiedName) {
        // A class known only by name has a file whose virtual file is null, unlike an IntelliJ
        // library class, whose file is its class file.
        this(qualifiedName, null, Collections.<String>emptyList(), "", Collections.<String>emptyList(), null,
                Collections.<PsiClass>emptyList());
    }

    public String getQualifiedName() {
        return qualifiedName;
    }

    String getPackageName() {
        return packageName;
    }

    public PsiFile getContainingFile() {
        return file;
    }

    /** The types named after "implements", in order. */
    public PsiClassType[] getImplementsListTypes() {
        PsiClassType[] types = new PsiClassType[implementsList.size()];
        for (int i = 0; i < types.length; i++) {
            types[i] = new PsiClassType(this, implementsList.get(i));
        }
        return types;
    }

    /**
     * Resolves a name written in this class the way the compiler looks it up: member classes of
     * this class and its outer ones, single-type imports, the same package, imports on demand and
     * java.lang, then a qualified name as it is.
     */
    PsiClass resolve(String reference) {
        int dot = reference.indexOf('.');
        String first = dot < 0 ? reference : reference.substring(0, dot);
        for (PsiClass c = this; c != null; c = c.outer) {
            PsiClass member = find(c.qualifiedName + "." + reference);
            if (member != null) return member;
        }
        for (String imported : imports) {
            if (imported.equals(first) || imported.endsWith("." + first)) return classOrLibrary(imported + reference.substring(first.length()));
        }
        PsiClass samePackage = find(packageName.isEmpty() ? reference : packageName + "." + reference);
        if (samePackage != null) return samePackage;
        String library = null;
        for (String imported : imports) {
            if (!imported.endsWith(".*")) continue;
            String prefix = imported.substring(0, imported.length() - 1);
            if (find(prefix + reference) != null || isJdkClass(prefix + first)) return classOrLibrary(prefix + reference);
            // a package of a library (not on this class path) can hold it too
            if (library == null && !prefix.startsWith("java")) library = prefix;
        }
        if (isJdkClass("java.lang." + first)) return classOrLibrary("java.lang." + reference);
        if (library != null && dot < 0) return classOrLibrary(library + reference);
        return dot < 0 ? null : classOrLibrary(reference);
    }

    private PsiClass find(String name) {
        for (PsiClass aClass : projectClasses) {
            if (aClass.qualifiedName.equals(name)) return aClass;
        }
        return null;
    }

    private PsiClass classOrLibrary(String name) {
        PsiClass aClass = find(name);
        return aClass != null ? aClass : new PsiClass(name);
    }

    private static boolean isJdkClass(String name) {
        try {
            Class.forName(name, false, ClassLoader.getPlatformClassLoader());
            return true;
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }

    @Override
    public String toString() {
        return qualifiedName;
    }
}
