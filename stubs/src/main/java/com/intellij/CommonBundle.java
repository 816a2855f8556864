/* Plain stand-in for the IntelliJ API, backed by Swing/java.io. */
package com.intellij;

import java.text.MessageFormat;
import java.util.ResourceBundle;

public final class CommonBundle {
    private CommonBundle() {
    }

    /** The bundle's text for the key; {0}, {1}... are replaced by the params when there are any. */
    public static String message(ResourceBundle bundle, String key, Object... params) {
        String value = bundle.getString(key);
        return params.length == 0 ? value : MessageFormat.format(value, params);
    }
}
