package com.veltenor.bpmn.property.inspector.editor;

import com.veltenor.bpmn.property.inspector.InplaceContext;
import com.veltenor.bpmn.property.inspector.PropertyEditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Drop-down of fixed choices that commits when a choice is made. An editable one also takes a
 * typed value that is none of the choices.
 */
public final class StringEnumEditor extends PropertyEditor<String> {

    private final JComboBox<Pair> myCombo;
    /**
     * Set while getComponent fills the combo, whose selection then fires no commit.
     */
    private boolean myFilling;

    public StringEnumEditor(Collection<Pair> pairs) {
        this(pairs, false);
    }

    public StringEnumEditor(Collection<Pair> pairs, boolean editable) {
        // The choices are copied here, so later changes to the collection do not reach the combo.
        myCombo = new JComboBox<>(pairs.toArray(new Pair[0]));
        myCombo.setEditable(editable);
        // Arrow keys move through the list without committing each choice.
        myCombo.putClientProperty("JComboBox.isTableCellEditor", Boolean.TRUE);
        myCombo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Without this check, loading a value would write it straight back to the model.
                if (!myFilling) {
                    fireValueCommitted(false, true);
                }
            }
        });
    }

    @Override
    public String getValue() throws Exception {
        // A typed value of an editable combo is in its editor until Enter is pressed.
        Object selected = myCombo.isEditable() ? myCombo.getEditor().getItem() : myCombo.getSelectedItem();
        if (selected instanceof Pair) {
            return ((Pair) selected).value;
        }
        // Typed text that matches no Pair is returned as typed. An empty combo gives null.
        return selected == null ? null : selected.toString();
    }

    @Override
    public JComponent getComponent(String value, InplaceContext inplaceContext) {
        myFilling = true;
        try {
            // A value that is none of the choices selects nothing, unless it may be typed.
            Object selected = myCombo.isEditable() ? value : null;
            // The search has no break, so the last choice with an equal value wins.
            for (int i = 0; i < myCombo.getItemCount(); i++) {
                if (myCombo.getItemAt(i).value.equals(value)) {
                    selected = myCombo.getItemAt(i);
                }
            }
            // Null clears the selection.
            myCombo.setSelectedItem(selected);
        } finally {
            // Reset even if the selection throws, or the combo would never commit again.
            myFilling = false;
        }
        return myCombo;
    }

    @Override
    public void updateUI() {
        SwingUtilities.updateComponentTreeUI(myCombo);
    }
}
