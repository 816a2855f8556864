/* Plain stand-in for the IntelliJ API, backed by Swing/java.io. */
package com.intellij.openapi.diagnostic;

/** Prints to standard error; error does not throw. */
public class Logger {
    private final String category;

    private Logger(String category) {
        this.category = category;
    }

    public static Logger getInstance(String category) {
        return new Logger(category);
    }

    public void error(Throwable t) {
        System.err.println("ERROR [" + category + "] " + t);
        t.printStackTrace();
    }

    public void warn(Throwable t) {
        System.err.println("WARN [" + category + "] " + t);
    }

    public void info(Throwable t) {
        System.err.println("INFO [" + category + "] " + t);
    }
}
