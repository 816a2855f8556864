package com.veltenor.bpmn.property.inspector.renderers;

import com.intellij.uiDesigner.lw.StringDescriptor;

import org.jetbrains.annotations.NotNull;

/**
 * Shows the text of a string value on one line.
 */
public final class StringRenderer extends LabelPropertyRenderer<StringDescriptor> {

    @Override
    protected void customize(@NotNull StringDescriptor value) {
        String s = value.getValue();
        // A null text shows empty. Newlines become spaces so the text fits one row, e.g. "a\nb"
        // shows as "a b".
        setText(s == null ? "" : s.replace('\n', ' '));
    }
}
