package com.veltenor.bpmn.property.inspector;

import com.mxgraph.model.mxICell;
import com.veltenor.bpmn.model.elements.core.infrastructure.Definitions;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * One row of the property inspector: a name, a value read from the selected cell, a renderer that
 * shows the value and an editor that changes it in place.
 */
public abstract class Property<V> {

    private final String myName;

    /**
     * parent is not kept; only the name is stored.
     */
    public Property(Property parent, @NotNull String name) {
        myName = name;
    }

    /**
     * The label shown in the name column.
     */
    @NotNull
    public final String getName() {
        return myName;
    }

    /**
     * Keeps the row apart from its siblings; the inspector remembers expanded rows by it. Rows with
     * the same label append their index.
     */
    public String getTableName() {
        return myName;
    }

    public abstract V getValue(mxICell cell);

    /**
     * Writes a changed value; an unchanged value writes nothing. setValueImpl opens its own model
     * update, and an exception it throws (a refused value) reaches the caller.
     */
    public final void setValue(mxICell cell, V value) throws Exception {
        // The current value is read first. setValueImpl, and the model update it opens, run only
        // for a changed value.
        V old = getValue(cell);
        // Null-safe comparison: null against null counts as unchanged. Otherwise the old value's
        // equals decides, so V needs a meaningful equals for unchanged writes to be skipped.
        if (old == null ? value == null : old.equals(value)) {
            return;
        }
        setValueImpl(cell, value);
    }

    protected abstract void setValueImpl(mxICell cell, V value) throws Exception;

    /**
     * The value of the row on the process level; a row that does not override this has none.
     */
    public V getValue(Definitions defs) {
        return null;
    }

    /**
     * Writes the value on the process level; a row that does not override this has no such value.
     */
    protected void setValueImpl(Definitions defs, V value) throws Exception {
        // The row's name is the exception message, so the row that has no process-level value can
        // be identified.
        throw new UnsupportedOperationException(getName());
    }

    /**
     * Rows shown under this one while it is expanded.
     */
    @NotNull
    public List<Property> getChildren(mxICell cell) {
        return Collections.emptyList();
    }

    public boolean isExpandable() {
        return false;
    }

    /**
     * True when a committed edit of this row can change which rows exist, so the inspector builds
     * them again; otherwise it only repaints the values.
     */
    public boolean needRefreshPropertyList() {
        return false;
    }

    @NotNull
    public abstract PropertyRenderer<V> getRenderer();

    /**
     * The in-place editor, or null when the row cannot be edited.
     */
    public abstract PropertyEditor<V> getEditor();
}
