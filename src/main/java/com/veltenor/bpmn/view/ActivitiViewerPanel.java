package com.veltenor.bpmn.view;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Placeholder viewer panel showing a simple label.
 */
public class ActivitiViewerPanel extends JPanel {

    /**
     * Constructor
     */
    public ActivitiViewerPanel() {
        setLayout(new BorderLayout());
        // Added with no constraint, so BorderLayout puts the label in the center region and
        // stretches it to fill the panel.
        add(new JLabel("Test"));
    }

    /**
     * <p>getXML.</p>
     *
     * @return a {@link java.lang.String} object.
     */
    public String getXML() {
        return "";
    }

    /**
     * <p>close.</p>
     */
    public void close() {

    }
}
