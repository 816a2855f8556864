/* Plain stand-in for the IntelliJ API, backed by Swing/java.io. */
package com.intellij.util;

public interface Consumer<T> {
    void consume(T t);
}
