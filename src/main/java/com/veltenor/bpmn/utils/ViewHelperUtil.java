package com.veltenor.bpmn.utils;

import com.veltenor.bpmn.icon.Icons;

import javax.swing.Icon;

/**
 * Icons shared by the plugin's views.
 */
public class ViewHelperUtil {
    /**
     * The icon of the palette tool window, also shown on the About tab of the settings page.
     */
    public static final Icon ICON_TOOL_WINDOW = Icons.BPMN_TOOL_ICON;

    /**
     * Holds constants only, so no instances are made.
     */
    private ViewHelperUtil() {
    }
}
