/*
 * Settings panel with an enable checkbox in an etched strip across the top and a tabbed area
 * below, holding one About tab. The constructor builds everything through buildGUI. The two
 * accessors then read and write the checkbox's selected state directly.
 */
package com.veltenor.bpmn.view.config;

import com.veltenor.bpmn.utils.ViewHelperUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Settings panel with the plugin enable switch and an about tab.
 */
public class ConfigurationPanel extends JPanel {

    private static final String ENABLE_PLUGIN = "Enable Activiti Plugin";
    private static final String ENABLE_PLUGIN_TOOLTIP = "Enable/disable the Activiti tool window";
    private static final String ABOUT = "About";

    /**
     * Created in buildGUI, so the accessors rely on the constructor having run.
     */
    private JCheckBox pluginEnabled;

    public ConfigurationPanel() {
        buildGUI();
    }

    private void buildGUI() {

        pluginEnabled = new JCheckBox(ENABLE_PLUGIN);
        pluginEnabled.setToolTipText(ENABLE_PLUGIN_TOOLTIP);

        setLayout(new BorderLayout());

        JPanel topPane = new JPanel();
        // X_AXIS lays the strip's children out left to right.
        topPane.setLayout(new BoxLayout(topPane, BoxLayout.X_AXIS));
        topPane.setBorder(BorderFactory.createEtchedBorder());
        topPane.add(pluginEnabled);

        JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.TOP);
        tabbedPane.setPreferredSize(new Dimension(400, 600));
        // Inserted at index 0 with the tool window icon and no tooltip.
        tabbedPane.insertTab(ABOUT, ViewHelperUtil.ICON_TOOL_WINDOW, new AboutPanel(), null, 0);

        add(topPane, BorderLayout.NORTH);
        add(tabbedPane, BorderLayout.CENTER);
    }


    public boolean isPluginEnabled() {
        return pluginEnabled.isSelected();
    }

    public void setPluginEnabled(boolean b) {
        pluginEnabled.setSelected(b);
    }

}
// eof
