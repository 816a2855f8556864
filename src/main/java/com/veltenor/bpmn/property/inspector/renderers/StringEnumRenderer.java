package com.veltenor.bpmn.property.inspector.renderers;

import com.veltenor.bpmn.property.inspector.editor.Pair;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

/**
 * Shows the name of the choice whose value is stored; a value that is none of the choices is shown
 * as it is.
 */
public final class StringEnumRenderer extends LabelPropertyRenderer<String> {

    private final Collection<Pair> myPairs;

    public StringEnumRenderer(Collection<Pair> pairs) {
        myPairs = pairs;
    }

    @Override
    protected void customize(@NotNull String value) {
        for (Pair p : myPairs) {
            // The stored value is compared with each choice's value and the choice's name is
            // shown. The first match wins.
            if (value.equals(p.value)) {
                setText(p.name);
                return;
            }
        }
        // A value that is none of the choices is shown unchanged.
        setText(value);
    }
}
