/*
 * Check-box editor that fires a commit on every toggle, with no separate confirm step; the
 * inspector then reads the box state back through getValue and writes it.
 */
package com.veltenor.bpmn.property.inspector.editor;

import com.veltenor.bpmn.property.inspector.InplaceContext;
import com.veltenor.bpmn.property.inspector.PropertyEditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Check box that commits as soon as it is toggled.
 */
public final class BooleanEditor extends PropertyEditor<Boolean> {

    private final JCheckBox myCheckBox = new JCheckBox();

    public BooleanEditor() {
        myCheckBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Every toggle is a complete edit, so it commits at once.
                fireValueCommitted(false, true);
            }
        });
    }

    @Override
    public Boolean getValue() throws Exception {
        return myCheckBox.isSelected();
    }

    @Override
    public JComponent getComponent(Boolean value, InplaceContext inplaceContext) {
        // A null value shows as unchecked, so a missing value reads as false.
        myCheckBox.setSelected(value != null && value);
        return myCheckBox;
    }

    @Override
    public void updateUI() {
        SwingUtilities.updateComponentTreeUI(myCheckBox);
    }
}
