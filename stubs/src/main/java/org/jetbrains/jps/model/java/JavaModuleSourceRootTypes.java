/* Plain stand-in for the IntelliJ API, backed by Swing/java.io. */
package org.jetbrains.jps.model.java;

import java.util.Collections;
import java.util.Set;

/** Kinds of Java source roots: production sources and test sources. */
public final class JavaModuleSourceRootTypes {
    /**
     * The real sets hold JavaSourceRootType objects, not strings.
     */
    public static final Set<String> SOURCES = Collections.singleton("java-source");
    public static final Set<String> TESTS = Collections.singleton("java-test");

    private JavaModuleSourceRootTypes() {
    }
}
