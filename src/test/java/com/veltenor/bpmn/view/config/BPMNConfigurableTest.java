/*
 * Builds the settings page named in plugin.xml the way the host does and checks its About tab and
 * enable switch. Turning the switch off hides the palette's tool window; a fresh page then reads
 * the switch as off, and turning it back on shows the palette again.
 */
package com.veltenor.bpmn.view.config;

import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowManager;
import com.veltenor.bpmn.PluginHost;
import com.veltenor.bpmn.Ui;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JTabbedPane;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class BPMNConfigurableTest {

    /**
     * Creates, by its no-argument constructor, the class named by an attribute of the first child
     * element of that name.
     */
    private static Object instance(Element extensions, String element, String attribute) throws Exception {
        return Class.forName(extensions.getChild(element).getAttributeValue(attribute)).getDeclaredConstructor().newInstance();
    }

    /** The settings page of plugin.xml shows the About tab; its enable switch is kept and hides the palette. */
    @Test
    public void theSettingsPageShowsAboutAndKeepsTheEnableSwitch() throws Exception {
        Element extensions = new SAXBuilder().build(getClass().getResource("/META-INF/plugin.xml")).getRootElement().getChild("extensions");
        // the palette's place, empty: its content needs a display
        ToolWindow palette = ToolWindowManager.getInstance(PluginHost.PROJECT).registerToolWindow(
                extensions.getChild("toolWindow").getAttributeValue("id"), (project, toolWindow) -> { });

        // as the host shows it: createComponent, reset, the user's changes, apply when modified
        Configurable page = (Configurable) instance(extensions, "applicationConfigurable", "instance");
        JComponent component = page.createComponent();
        page.reset();
        JTabbedPane tabs = Ui.find(component, JTabbedPane.class, t -> true);
        assertEquals("About", tabs.getTitleAt(0));
        JEditorPane about = Ui.find(tabs, JEditorPane.class, p -> true);
        // Waits up to 100 times 50 ms, five seconds, for the About text to appear.
        for (int i = 0; i < 100 && !about.getText().contains("BPMN Editor"); i++) {
            Thread.sleep(50);
        }
        assertTrue(about.getText().contains("BPMN Editor"));
        JCheckBox enabled = Ui.find(component, JCheckBox.class, b -> true);
        assertTrue(enabled.isSelected());
        // Right after reset the page matches the stored setting, so it is not modified until the
        // box changes.
        assertFalse(page.isModified());
        enabled.setSelected(false);
        assertTrue(page.isModified());
        page.apply();
        page.disposeUIResources();
        assertFalse(palette.getComponent().isVisible());

        // A new page instance must show the switch off, so the setting outlives the page it was
        // applied on.
        page = (Configurable) instance(extensions, "applicationConfigurable", "instance");
        component = page.createComponent();
        page.reset();
        enabled = Ui.find(component, JCheckBox.class, b -> true);
        assertFalse(enabled.isSelected());
        enabled.setSelected(true);
        page.apply();
        assertTrue(palette.getComponent().isVisible());
    }
}
