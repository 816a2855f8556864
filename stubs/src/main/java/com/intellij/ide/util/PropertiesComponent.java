/* Plain stand-in for the IntelliJ API, backed by Swing/java.io. */
package com.intellij.ide.util;

import com.intellij.openapi.diagnostic.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Application options, kept in options.properties under the directory of the system property
 * idea.config.path (default ~/.bpmn-standin) and written on every change.
 */
public class PropertiesComponent {
    private static final Logger LOG = Logger.getInstance("#com.intellij.ide.util.PropertiesComponent");
    private static PropertiesComponent instance;

    private final File file;
    private final Properties values = new Properties();

    private PropertiesComponent(File file) {
        this.file = file;
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                values.load(in);
            } catch (IOException e) {
                LOG.error(e);
            }
        }
    }

    public static synchronized PropertiesComponent getInstance() {
        if (instance == null) {
            String dir = System.getProperty("idea.config.path", System.getProperty("user.home") + "/.bpmn-standin");
            instance = new PropertiesComponent(new File(dir, "options.properties"));
        }
        return instance;
    }

    public synchronized boolean getBoolean(String name, boolean defaultValue) {
        String value = values.getProperty(name);
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    public synchronized void setValue(String name, String value) {
        // A null value throws here, while IntelliJ's setValue removes the key instead.
        values.setProperty(name, value);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            values.store(out, null);
        } catch (IOException e) {
            LOG.error(e);
        }
    }
}
