/* Plain stand-in for the IntelliJ API, backed by Swing/java.io. */
package com.intellij.openapi.util.text;

public final class StringUtil {
    private StringUtil() {
    }

    public static boolean isEmptyOrSpaces(String s) {
        return s == null || s.trim().isEmpty();
    }
}
