/* Plain stand-in for the IntelliJ API, backed by Swing/java.io. */
package com.intellij.openapi.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/** Lays the visible components out top to bottom, each as wide as the container, 5 pixels apart. */
public class VerticalFlowLayout implements LayoutManager {
    private static final int GAP = 5;

    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    public Dimension preferredLayoutSize(Container parent) {
        return size(parent, true);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return size(parent, false);
    }

    private Dimension size(Container parent, boolean preferred) {
        int width = 0;
        int height = 0;
        for (Component component : parent.getComponents()) {
            if (!component.isVisible()) continue;
            Dimension size = preferred ? component.getPreferredSize() : component.getMinimumSize();
            width = Math.max(width, size.width);
            height += (height > 0 ? GAP : 0) + size.height;
        }
        Insets insets = parent.getInsets();
        return new Dimension(width + insets.left + insets.right, height + insets.top + insets.bottom);
    }

    public void layoutContainer(Container parent) {
        Insets insets = parent.getInsets();
        int width = parent.getWidth() - insets.left - insets.right;
        int y = insets.top;
        for (Component component : parent.getComponents()) {
            if (!component.isVisible()) continue;
            int height = component.getPreferredSize().height;
            component.setBounds(insets.left, y, width, height);
            y += height + GAP;
        }
    }
}
