/* Plain stand-in for the IntelliJ API, backed by Swing/java.io. */
package com.intellij.openapi.options;

/**
 * Only a no-argument constructor here; IntelliJ's also takes a message.
 */
public class ConfigurationException extends Exception {
}
