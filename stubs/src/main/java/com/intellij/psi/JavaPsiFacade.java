/* Plain stand-in for the IntelliJ API, backed by Swing/java.io. */
package com.intellij.psi;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.search.GlobalSearchScope;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

/**
 * The classes of the project's Java source roots, read afresh on each question by a small reader
 * of package, imports and class declarations (nested ones too, local ones not).
 */
public class JavaPsiFacade {
    private final Project project;

    private JavaPsiFacade(Project project) {
        this.project = project;
    }

    /**
     * Gives a new facade on each call, where IntelliJ returns the project's one service instance;
     * each facade holds only the project, so any two answer alike.
     */
    public static JavaPsiFacade getInstance(Project project) {
        return new JavaPsiFacade(project);
    }

    /** The package when it is the default one or holds some class, else null. */
    public PsiPackage findPackage(String qualifiedName) {
        if (qualifiedName.isEmpty()) return new PsiPackage();
        // Only packages that hold classes of project source files are found here, unlike IntelliJ,
        // which also finds library and JDK packages such as java.lang; the returned PsiPackage
        // carries no name.
        for (PsiClass aClass : readClasses()) {
            String packageName = aClass.getPackageName();
            if (packageName.equals(qualifiedName) || packageName.startsWith(qualifiedName + ".")) return new PsiPackage();
        }
        return null;
    }

    public PsiClass findClass(String qualifiedName, GlobalSearchScope scope) {
        // Only classes of project source files are found, and each call reads them from disk
        // again, where IntelliJ also finds library and JDK classes in the scope.
        for (PsiClass aClass : findClasses(scope)) {
            if (aClass.getQualifiedName().equals(qualifiedName)) return aClass;
        }
        return null;
    }

    /** The classes whose files are in the scope, sorted by qualified name. */
    public List<PsiClass> findClasses(GlobalSearchScope scope) {
        List<PsiClass> classes = new ArrayList<PsiClass>();
        for (PsiClass aClass : readClasses()) {
            if (scope.contains(aClass.getContainingFile().getVirtualFile())) classes.add(aClass);
        }
        classes.sort((a, b) -> a.getQualifiedName().compareTo(b.getQualifiedName()));
        return classes;
    }

    private List<PsiClass> readClasses() {
        List<PsiClass> classes = new ArrayList<PsiClass>();
        for (VirtualFile root : ProjectRootManager.getInstance(project).getContentSourceRoots()) {
            try (Stream<Path> paths = Files.walk(Paths.get(root.getPath()))) {
                for (Path path : (Iterable<Path>) paths::iterator) {
                    if (path.toString().endsWith(".java")) read(path.toFile(), classes);
                }
            } catch (IOException e) {
                // an unreadable root gives no classes
            }
        }
        return classes;
    }

    private static void read(File file, List<PsiClass> classes) throws IOException {
        VirtualFile virtualFile = LocalFileSystem.getInstance().findFileByIoFile(file);
        List<String> tokens = tokens(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        String packageName = "";
        List<String> imports = new ArrayList<String>();
        // the class of each open brace, null for other blocks
        List<PsiClass> blocks = new ArrayList<PsiClass>();
        for (int i = 0; i < tokens.size(); i++) {
            String token = tokens.get(i);
            if (blocks.isEmpty() && (token.equals("package") || token.equals("import"))) {
                boolean isStatic = i + 1 < tokens.size() && tokens.get(i + 1).equals("static");
                StringBuilder name = new StringBuilder();
                for (i++; i < tokens.size() && !tokens.get(i).equals(";"); i++) {
                    name.append(tokens.get(i));
                }
                if (token.equals("package")) packageName = name.toString();
                else if (!isStatic) imports.add(name.toString());
            } else if ((token.equals("class") || token.equals("interface") || token.equals("enum")) && (i == 0 || !tokens.get(i - 1).equals("."))
                    && i + 1 < tokens.size() && Character.isJavaIdentifierStart(tokens.get(i + 1).charAt(0))) {
                // Records are not read as classes here, unlike IntelliJ, and so classes nested in
                // a record are left out as well.
                PsiClass outer = blocks.isEmpty() ? null : blocks.get(blocks.size() - 1);
                String name = tokens.get(i + 1);
                List<String> implementsList = new ArrayList<String>();
                StringBuilder current = null;
                int angles = 0;
                for (i += 2; i < tokens.size() && !tokens.get(i).equals("{"); i++) {
                    String t = tokens.get(i);
                    if (t.equals("<")) angles++;
                    else if (t.equals(">")) angles--;
                    else if (angles > 0) continue;
                    else if (t.equals("implements")) current = new StringBuilder();
                    else if (t.equals("extends") || t.equals("permits") || t.equals(",")) {
                        if (current != null && current.length() > 0) implementsList.add(current.toString());
                        current = t.equals(",") && current != null ? new StringBuilder() : null;
                    } else if (current != null) current.append(t);
                }
                if (current != null && current.length() > 0) implementsList.add(current.toString());
                PsiClass aClass = null;
                if (blocks.isEmpty() || outer != null) {
                    String qualifiedName = outer != null ? outer.getQualifiedName() + "." + name : packageName.isEmpty() ? name : packageName + "." + name;
                    aClass = new PsiClass(qualifiedName, virtualFile, implementsList, packageName, imports, outer, classes);
                    classes.add(aClass);
                }
                blocks.add(aClass);
            } else if (token.equals("{")) {
                blocks.add(null);
            } else if (token.equals("}") && !blocks.isEmpty()) {
                blocks.remove(blocks.size() - 1);
            }
        }
    }

    /** Identifiers and single symbols, without comments, literals and numbers. */
    private static List<String> tokens(String text) {
        List<String> tokens = new ArrayList<String>();
        int n = text.length();
        for (int i = 0; i < n; ) {
            char c = text.charAt(i);
            if (text.startsWith("//", i)) {
                i = text.indexOf('\n', i);
                if (i < 0) i = n;
            } else if (text.startsWith("/*", i)) {
                i = text.indexOf("*/", i + 2);
                i = i < 0 ? n : i + 2;
            } else if (text.startsWith("\"\"\"", i)) {
                i = text.indexOf("\"\"\"", i + 3);
                i = i < 0 ? n : i + 3;
            } else if (c == '"' || c == '\'') {
                for (i++; i < n && text.charAt(i) != c; i++) {
                    if (text.charAt(i) == '\\') i++;
                }
                i++;
            } else if (Character.isJavaIdentifierStart(c)) {
                int start = i;
                while (i < n && Character.isJavaIdentifierPart(text.charAt(i))) i++;
                tokens.add(text.substring(start, i));
            } else if (Character.isLetterOrDigit(c)) {
                while (i < n && (Character.isLetterOrDigit(text.charAt(i)) || text.charAt(i) == '.' || text.charAt(i) == '_')) i++;
            } else {
                if (!Character.isWhitespace(c)) tokens.add(String.valueOf(c));
                i++;
            }
        }
        return tokens;
    }
}
