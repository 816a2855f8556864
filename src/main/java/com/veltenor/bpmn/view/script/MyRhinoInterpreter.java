package com.veltenor.bpmn.view.script;

import java.net.URL;

import org.apache.batik.script.rhino.RhinoInterpreter;

/**
 * Rhino interpreter that replaces the default class loader with {@link MyRhinoClassLoader}.
 */
class MyRhinoInterpreter extends RhinoInterpreter {

    public MyRhinoInterpreter(URL documentURL) {
        // The superclass is set up first, then its loader is replaced so scripts load through
        // MyRhinoClassLoader, parented on this class's loader.
        super(documentURL);
        //may want to make this a thread factory, too
        rhinoClassLoader = new MyRhinoClassLoader(documentURL, getClass().getClassLoader());
    }
}
// eof
