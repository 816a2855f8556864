/* Plain stand-in for the IntelliJ API, backed by Swing/java.io. */
package com.intellij.openapi.vfs;

public class VirtualFileManager {
    private static final VirtualFileManager INSTANCE = new VirtualFileManager();

    public static VirtualFileManager getInstance() {
        return INSTANCE;
    }

    /** The existing local file of a file:// url, else null. */
    public VirtualFile findFileByUrl(String url) {
        return url.startsWith("file://") ? LocalFileSystem.getInstance().findFileByPath(url.substring("file://".length())) : null;
    }
}
