package com.veltenor.bpmn.property.inspector;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JComponent;

/**
 * In-place editor of a row. It tells its listener (the inspector) when the user commits or cancels
 * the edit.
 */
public abstract class PropertyEditor<V> {

    public interface Listener {
        /**
         * @param continueEditing    keep the editor open after the value is written
         * @param closeEditorOnError close the editor (the old value stays) when the value is refused;
         *                           otherwise it stays open for correction
         */
        void valueCommitted(PropertyEditor<?> source, boolean continueEditing, boolean closeEditorOnError);

        void editingCancelled(PropertyEditor<?> source);
    }

    /**
     * A listener can add or remove listeners while an event is being fired. The loop keeps going
     * over the list as it was when firing began.
     */
    private final List<Listener> myListeners = new CopyOnWriteArrayList<>();

    /**
     * The edited value; an exception means the text cannot be taken as a value.
     */
    public abstract V getValue() throws Exception;

    /**
     * Returns the editing component, filled with value.
     */
    public abstract JComponent getComponent(V value, InplaceContext inplaceContext);

    /**
     * Applies the current look and feel to the component, which is outside the component tree
     * while no row is edited.
     */
    public abstract void updateUI();

    public final void addListener(Listener l) {
        // The same listener can be added twice, and it is then called twice.
        myListeners.add(l);
    }

    public final void removeListener(Listener l) {
        myListeners.remove(l);
    }

    protected final void fireValueCommitted(boolean continueEditing, boolean closeEditorOnError) {
        // Listeners are called in the order they were added. An exception from one stops the calls
        // to the rest.
        for (Listener l : myListeners) {
            l.valueCommitted(this, continueEditing, closeEditorOnError);
        }
    }

    protected final void fireEditingCancelled() {
        for (Listener l : myListeners) {
            l.editingCancelled(this);
        }
    }
}
