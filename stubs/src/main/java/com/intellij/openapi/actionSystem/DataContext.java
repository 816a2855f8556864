/* Plain stand-in for the IntelliJ API, backed by Swing/java.io. */
package com.intellij.openapi.actionSystem;

public interface DataContext {
    /** The value known under the id (a DataKey's name), or null. */
    Object getData(String dataId);
}
