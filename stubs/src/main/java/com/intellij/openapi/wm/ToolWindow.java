/* Plain stand-in for the IntelliJ API, backed by Swing/java.io. */
package com.intellij.openapi.wm;

import com.intellij.openapi.project.Project;

import java.awt.Container;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * A titled panel beside the editors, shown only while available; its factory fills it the first
 * time it becomes available.
 */
public class ToolWindow {
    private final Project project;
    private final ToolWindowFactory factory;
    private final JPanel component = new JPanel();
    private boolean created;

    ToolWindow(Project project, String id, ToolWindowFactory factory) {
        this.project = project;
        this.factory = factory;
        component.setBorder(BorderFactory.createTitledBorder(id));
        setAvailable(factory.shouldBeAvailable(project), null);
    }

    public JComponent getComponent() {
        return component;
    }

    public void setAvailable(boolean available, Runnable runnable) {
        if (available && !created) {
            created = true;
            factory.createToolWindowContent(project, this);
        }
        component.setVisible(available);
        Container parent = component.getParent();
        if (parent != null) {
            parent.revalidate();
            parent.repaint();
        }
        if (runnable != null) runnable.run();
    }
}
