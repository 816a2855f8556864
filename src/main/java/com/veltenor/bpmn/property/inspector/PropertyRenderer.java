package com.veltenor.bpmn.property.inspector;

import javax.swing.JComponent;

/**
 * Paints the value of a row in the inspector's value column.
 */
public interface PropertyRenderer<V> {

    /**
     * Returns the component showing value; the inspector sets its colours.
     */
    JComponent getComponent(V value);
}
