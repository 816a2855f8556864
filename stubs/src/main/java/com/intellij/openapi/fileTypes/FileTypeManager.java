/* Plain stand-in for the IntelliJ API, backed by Swing/java.io. */
package com.intellij.openapi.fileTypes;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** The file types registered by extension. */
public class FileTypeManager {
    private static final FileTypeManager INSTANCE = new FileTypeManager();

    private final Map<String, FileType> byExtension = new HashMap<String, FileType>();

    public static FileTypeManager getInstance() {
        return INSTANCE;
    }

    public synchronized void registerFileType(FileType type, String... extensions) {
        for (String extension : extensions) {
            byExtension.put(extension.toLowerCase(Locale.ROOT), type);
        }
    }

    /** The type registered for the extension, or null when none is. */
    public synchronized FileType getFileTypeByExtension(String extension) {
        // Null when no type is registered here; IntelliJ gives the unknown file type instead.
        return byExtension.get(extension.toLowerCase(Locale.ROOT));
    }
}
