/* Plain stand-in for the IntelliJ API, backed by Swing/java.io. */
package com.intellij.openapi.util;

import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public final class IconLoader {
    private IconLoader() {
    }

    /** The image at the classpath path, or null (with a message) when there is none. */
    public static Icon getIcon(String path) {
        Icon icon = findIcon(path, IconLoader.class);
        if (icon == null) System.err.println("Icon not found: " + path);
        return icon;
    }

    /** The image at the path, found like aClass.getResource finds it, or null. */
    public static Icon findIcon(String path, Class<?> aClass) {
        URL url = aClass.getResource(path);
        return url == null ? null : new ImageIcon(url);
    }
}
