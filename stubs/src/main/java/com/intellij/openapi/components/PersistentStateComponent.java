/* Plain stand-in for the IntelliJ API, backed by Swing/java.io. */
package com.intellij.openapi.components;

/** A service whose state the host keeps: loadState when it is created, getState at exit. */
public interface PersistentStateComponent<T> {
    T getState();

    void loadState(T state);
}
