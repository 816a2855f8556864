package com.veltenor.bpmn.property.inspector.renderers;

import com.veltenor.bpmn.property.inspector.PropertyRenderer;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

/**
 * Shows a flag as a check box; null shows unchecked.
 */
public final class BooleanRenderer extends JCheckBox implements PropertyRenderer<Boolean> {

    public BooleanRenderer() {
        // The renderer is opaque, so the background the table sets for the row is painted.
        setOpaque(true);
    }

    @Override
    public JComponent getComponent(Boolean value) {
        // A null value counts as false, so a null Boolean is never unboxed.
        setSelected(value != null && value);
        return this;
    }
}
