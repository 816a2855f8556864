/* Plain stand-in for the IntelliJ API, backed by Swing/java.io. */
package com.intellij.openapi.components;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface Storage {
    /** The file path; $PROJECT_CONFIG_DIR$ stands for the project's .idea directory. */
    String file();

    StorageScheme scheme() default StorageScheme.DEFAULT;
}
