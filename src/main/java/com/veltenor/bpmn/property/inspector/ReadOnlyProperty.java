package com.veltenor.bpmn.property.inspector;

import com.mxgraph.model.mxICell;

/**
 * A row without a value of its own, such as a group of rows; its editor, if any, acts through its
 * own buttons.
 */
public abstract class ReadOnlyProperty extends Property<Object> {

    public ReadOnlyProperty(Property parent, String name) {
        super(parent, name);
    }

    @Override
    public Object getValue(mxICell cell) {
        // Always null; the row shows no value of its own.
        return null;
    }

    @Override
    protected void setValueImpl(mxICell cell, Object value) throws Exception {
        // The inspector's apply returns before writing to these rows. A direct write fails with
        // the row's name as the message.
        throw new UnsupportedOperationException(getName());
    }
}
