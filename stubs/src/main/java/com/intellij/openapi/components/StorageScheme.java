/* Plain stand-in for the IntelliJ API, backed by Swing/java.io. */
package com.intellij.openapi.components;

public enum StorageScheme {
    DEFAULT, DIRECTORY_BASED
}
