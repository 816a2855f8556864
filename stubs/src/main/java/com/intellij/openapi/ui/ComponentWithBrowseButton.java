/* Plain stand-in for the IntelliJ API, backed by Swing/java.io. */
package com.intellij.openapi.ui;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

/** A component with a "..." button on its right. */
public class ComponentWithBrowseButton<Comp extends JComponent> extends JPanel {
    private final Comp component;
    private final JButton button = new JButton("...");

    public ComponentWithBrowseButton(Comp component, ActionListener browseActionListener) {
        super(new BorderLayout());
        this.component = component;
        button.setMargin(new Insets(0, 4, 0, 4));
        if (browseActionListener != null) button.addActionListener(browseActionListener);
        add(component, BorderLayout.CENTER);
        add(button, BorderLayout.EAST);
    }

    public final Comp getChildComponent() {
        return component;
    }

    /** Shows the icon instead of "..." on the button. */
    public void setButtonIcon(Icon icon) {
        button.setIcon(icon);
        button.setText(icon == null ? "..." : null);
    }

    public void addActionListener(ActionListener listener) {
        button.addActionListener(listener);
    }
}
