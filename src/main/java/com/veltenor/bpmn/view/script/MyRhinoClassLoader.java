package com.veltenor.bpmn.view.script;

import java.net.URL;

import org.apache.batik.script.rhino.RhinoClassLoader;

/**
 * Class loader of the scripts run by {@link MyRhinoInterpreter}: the document's URL as code source,
 * with the given loader as parent.
 */
class MyRhinoClassLoader extends RhinoClassLoader {

    public MyRhinoClassLoader(URL documentURL, ClassLoader parent) {
        // Both arguments go unchanged to RhinoClassLoader.
        super(documentURL, parent);
    }
}
// eof
