package com.veltenor.bpmn.view.config;

import com.intellij.ide.util.PropertiesComponent;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowManager;

import javax.swing.JComponent;

/**
 * The settings page of the plugin: ConfigurationPanel, whose enable switch is kept between sessions
 * and decides whether the palette tool window is available.
 */
public class BPMNConfigurable implements Configurable {

    private static final String ENABLED_KEY = "com.veltenor.bpmn.enabled";
    private static final String PALETTE_TOOL_WINDOW = "BPMN Palette";

    private ConfigurationPanel panel;

    /**
     * The stored switch; on until it is first turned off.
     */
    public static boolean isPluginEnabled() {
        // The value is read anew on each call, so a change made by apply is seen at once.
        return PropertiesComponent.getInstance().getBoolean(ENABLED_KEY, true);
    }

    public String getDisplayName() {
        return "BPMN Editor";
    }

    public JComponent createComponent() {
        panel = new ConfigurationPanel();
        return panel;
    }

    public boolean isModified() {
        // Before createComponent nothing counts as modified.
        return panel != null && panel.isPluginEnabled() != isPluginEnabled();
    }

    /**
     * Stores the switch and shows or hides the palette of every open project at once.
     */
    public void apply() {
        boolean enabled = panel.isPluginEnabled();
        // Stored as "true" or "false", which getBoolean reads back.
        PropertiesComponent.getInstance().setValue(ENABLED_KEY, String.valueOf(enabled));
        for (Project project : ProjectManager.getInstance().getOpenProjects()) {
            // The id must match the one the palette tool window is registered under; a project
            // without it is skipped.
            ToolWindow toolWindow = ToolWindowManager.getInstance(project).getToolWindow(PALETTE_TOOL_WINDOW);
            if (toolWindow != null) {
                toolWindow.setAvailable(enabled, null);
            }
        }
    }

    /**
     * reset needs a panel from createComponent.
     */
    public void reset() {
        panel.setPluginEnabled(isPluginEnabled());
    }

    public void disposeUIResources() {
        // After this, apply and reset need a new createComponent first.
        panel = null;
    }
}
// eof
