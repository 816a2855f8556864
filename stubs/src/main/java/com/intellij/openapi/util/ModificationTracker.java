/* Plain stand-in for the IntelliJ API, backed by Swing/java.io. */
package com.intellij.openapi.util;

public interface ModificationTracker {
    long getModificationCount();
}
