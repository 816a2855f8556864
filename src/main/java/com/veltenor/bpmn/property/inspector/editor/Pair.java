package com.veltenor.bpmn.property.inspector.editor;

/**
 * One choice of a drop-down: the value stored in the model and the name shown for it.
 */
public final class Pair {

    /**
     * Must not be null, because StringEnumEditor calls equals on it.
     */
    public final String value;
    public final String name;

    public Pair(String value, String name) {
        this.value = value;
        this.name = name;
    }

    /**
     * A choice shown as it is stored.
     */
    public static Pair create(String value) {
        // The stored text and the shown text are equal.
        return new Pair(value, value);
    }

    /**
     * The combo box shows a choice by this text.
     */
    @Override
    public String toString() {
        return name;
    }
}
