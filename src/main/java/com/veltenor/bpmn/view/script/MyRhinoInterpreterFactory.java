/*
 * Gives Batik's scripting layer interpreters: the one-argument createInterpreter returns a
 * MyRhinoInterpreter bound to the document URL, which loads classes through MyRhinoClassLoader.
 */
package com.veltenor.bpmn.view.script;

import java.net.URL;

import org.apache.batik.script.Interpreter;
import org.apache.batik.script.InterpreterFactory;

/**
 * Factory creating {@link MyRhinoInterpreter} instances.
 */

public class MyRhinoInterpreterFactory implements InterpreterFactory {

    public Interpreter createInterpreter(URL url) {
        return new MyRhinoInterpreter(url);
    }

    public Interpreter createInterpreter(URL url, boolean b) {
        return null;
    }

    public String[] getMimeTypes() {
        return new String[0];
    }
}
// eof
