package com.veltenor.bpmn.palette;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.IconLoader;
import com.veltenor.bpmn.icon.Icons;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * One palette entry: the element class made from the entry's name, the cell style and sizes of the
 * new cell, and the icon and tooltip the palette shows.
 */
public final class ComponentItem {
	private final String myName;
	private final String myClassName;
	private final String myStyle;
	private final String myToolTipText;
	private final String myIconPath;
	/**
	 * Integer, not int: null means the builder was given no size for that dimension.
	 */
	private final Integer myWidth;
	private final Integer myHeight;
	private final Integer myAltwidth;
	private final Integer myAltheight;
	/**
	 * Not final: getIcon fills it on first use and keeps it. The fallback is kept as well, so a
	 * missing image is looked up only once.
	 */
	private Icon myIcon;

	/**
	 * Every value is taken from the builder here. Later setter calls on the builder do not change
	 * an item already built.
	 */
	private ComponentItem(Builder builder) {
		myName = builder.name;
		myClassName = builder.className;
		myStyle = builder.style;
		myToolTipText = builder.toolTipText;
		myIconPath = builder.iconPath;
		myWidth = builder.width;
		myHeight = builder.height;
		myAltwidth = builder.altwidth;
		myAltheight = builder.altheight;
	}

	public String getName() {
		return myName;
	}

	/**
	 * Qualified name of a CellValue class with a public constructor taking the item name.
	 */
	public String getClassName() {
		return myClassName;
	}

	public String getStyle() {
		return myStyle;
	}

	public String getToolTipText() {
		return myToolTipText;
	}

	public Integer getWidth() {
		return myWidth;
	}

	public Integer getHeight() {
		return myHeight;
	}

	/**
	 * Width of the folded cell, or null when the item has no alternate bounds.
	 */
	public Integer getAltwidth() {
		return myAltwidth;
	}

	public Integer getAltheight() {
		return myAltheight;
	}

	/**
	 * Loaded from the icon path on first use; Icons.UNKNOWN when the item names no icon or the
	 * image cannot be found.
	 */
	@NotNull
	public Icon getIcon() {
		if (myIcon == null) {
			// findIcon returns null when the image is not found, so a null path and a missing
			// image both end in Icons.UNKNOWN.
			Icon icon = myIconPath != null ? IconLoader.findIcon(myIconPath, ComponentItem.class) : null;
			myIcon = icon != null ? icon : Icons.UNKNOWN;
		}
		return myIcon;
	}

	public static final class Builder {
		private final String name;
		private final String className;
		private String style;
		private String toolTipText;
		private String iconPath;
		private Integer width;
		private Integer height;
		private Integer altwidth;
		private Integer altheight;

		/**
		 * The palette of the project builds every item; the item itself keeps no project.
		 */
		public Builder(@NotNull Project project, String name, String className) {
			// Only name and className are required. Style, tooltip, icon and sizes stay null
			// unless set.
			this.name = name;
			this.className = className;
		}

		public Builder setStyle(String style) {
			this.style = style;
			return this;
		}

		public Builder setToolTipText(String toolTipText) {
			this.toolTipText = toolTipText;
			return this;
		}

		public Builder setIconPath(String iconPath) {
			this.iconPath = iconPath;
			return this;
		}

		public Builder setWidth(Integer width) {
			this.width = width;
			return this;
		}

		public Builder setHeight(Integer height) {
			this.height = height;
			return this;
		}

		public Builder setAltwidth(Integer altwidth) {
			this.altwidth = altwidth;
			return this;
		}

		public Builder setAltheight(Integer altheight) {
			this.altheight = altheight;
			return this;
		}

		/**
		 * Each call gives a new item, so one builder can produce several items that differ in
		 * later setter calls.
		 */
		public ComponentItem build() {
			return new ComponentItem(this);
		}
	}
}
