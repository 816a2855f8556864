package com.veltenor.bpmn.property.inspector.renderers;

import com.veltenor.bpmn.property.inspector.PropertyRenderer;

import javax.swing.JComponent;
import javax.swing.JLabel;

import org.jetbrains.annotations.NotNull;

/**
 * Shows a value as a label: a fixed text when one is given, otherwise the text that customize
 * sets for the value. A null value shows an empty label.
 */
public class LabelPropertyRenderer<V> extends JLabel implements PropertyRenderer<V> {

    private final String myStaticText;

    public LabelPropertyRenderer() {
        this(null);
    }

    public LabelPropertyRenderer(String staticText) {
        myStaticText = staticText;
        setOpaque(true);
    }

    @Override
    public JComponent getComponent(V value) {
        // One label draws every row, so the text is reset each time; otherwise a null value would
        // keep the last row's text.
        setText(myStaticText);
        if (myStaticText == null && value != null) {
            customize(value);
        }
        return this;
    }

    /**
     * Subclasses override this; it is only called with a non-null value.
     */
    protected void customize(@NotNull V value) {
        setText(value.toString());
    }
}
