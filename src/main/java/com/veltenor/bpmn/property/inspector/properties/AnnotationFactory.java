/*
 * Builds the inspector property list for an annotation cell: one StringProperty bound to the
 * cell's "text" attribute, returned in a new list on each call.
 */
package com.veltenor.bpmn.property.inspector.properties;

import com.mxgraph.model.mxICell;
import com.veltenor.bpmn.editor.GUIEditor;
import com.veltenor.bpmn.property.inspector.Property;
import com.veltenor.bpmn.property.inspector.PropertyFactory;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public class AnnotationFactory implements PropertyFactory {

    @Override
    public Collection<Property> create(GUIEditor editor, mxICell component) {
        List<Property> list = new LinkedList<Property>();
        list.add(new StringProperty("text", editor, true, component));
        return list;
    }
}
