/* Plain stand-in for the IntelliJ API, backed by Swing/java.io. */
package com.intellij.openapi.util;

import com.intellij.util.Consumer;

import java.util.ArrayList;
import java.util.List;

/** A result settled later: done with a value, or rejected. */
public class AsyncResult<T> {
    private final List<Consumer<T>> doneHandlers = new ArrayList<Consumer<T>>();
    private boolean done;
    private boolean rejected;
    private T result;

    public void setDone(T result) {
        if (done || rejected) return;
        this.result = result;
        done = true;
        for (Consumer<T> handler : doneHandlers) {
            handler.consume(result);
        }
        doneHandlers.clear();
    }

    public void setRejected() {
        if (done) return;
        rejected = true;
        doneHandlers.clear();
    }

    /** Runs the handler with the value once done (at once when already done); never when rejected. */
    public AsyncResult<T> doWhenDone(Consumer<T> handler) {
        if (done) handler.consume(result);
        else if (!rejected) doneHandlers.add(handler);
        return this;
    }
}
