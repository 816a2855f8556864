package com.veltenor.bpmn.property.inspector;

/**
 * Tells an editor how in-place editing started: by a click (or F2) or by typing a character on the
 * row.
 */
public final class InplaceContext {

    /**
     * Both fields are final, so one context describes exactly one start of editing.
     */
    private final boolean myStartedByTyping;
    private final char myStartChar;

    public InplaceContext(boolean startedByTyping, char startChar) {
        myStartedByTyping = startedByTyping;
        // Stored even when editing was not started by typing; callers must check the flag first.
        myStartChar = startChar;
    }

    public boolean isStartedByTyping() {
        return myStartedByTyping;
    }

    /**
     * The typed character that started editing; meaningful only when isStartedByTyping.
     */
    public char getStartChar() {
        return myStartChar;
    }
}
