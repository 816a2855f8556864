/*
 * Shared Swing icons, each loaded once through IconLoader from a classpath resource path when the
 * class is first initialized and then read as static fields.
 */
package com.veltenor.bpmn.icon;

import com.intellij.openapi.util.IconLoader;

import javax.swing.Icon;

public class Icons {
	public static Icon BPMN_FILE_ICON = IconLoader.getIcon("/com/veltenor/bpmn/icons/tool3x13.png");
	public static Icon BPMN_TOOL_ICON = IconLoader.getIcon("/com/veltenor/bpmn/icons/toolWindow13x13.png");
	public static Icon UNKNOWN = IconLoader.getIcon("/com/veltenor/bpmn/icons/unknown.png");
	public static Icon DELETE = IconLoader.getIcon("/com/veltenor/bpmn/icons/editor/delete.png");
	public static Icon ADD = IconLoader.getIcon("/com/veltenor/bpmn/icons/editor/add.png");
	/**
	 * Only these two fields are final; the others above can be reassigned at run time.
	 */
	public final static Icon COLLAPSE_NODE = IconLoader.getIcon("/com/veltenor/bpmn/icons/editor/collapseNode.png");
	public final static Icon EXPAND_NODE = IconLoader.getIcon("/com/veltenor/bpmn/icons/editor/expandNode.png");

}
