/*
 * Supplies the rows that task kinds share: id, name, documentation, the async and exclusive flags,
 * and multi-instance settings. Subclasses call create through super and then append their own
 * rows, so each call returns a new mutable LinkedList.
 */
package com.veltenor.bpmn.property.inspector.properties.task;

import com.mxgraph.model.mxICell;
import com.veltenor.bpmn.editor.GUIEditor;
import com.veltenor.bpmn.property.inspector.Property;
import com.veltenor.bpmn.property.inspector.PropertyFactory;
import com.veltenor.bpmn.property.inspector.properties.BooleanProperty;
import com.veltenor.bpmn.property.inspector.properties.DocumentationProperty;
import com.veltenor.bpmn.property.inspector.properties.IdProperty;
import com.veltenor.bpmn.property.inspector.properties.NameProperty;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * The class is declared abstract even though create is complete, so only a concrete task factory
 * subclass can be instantiated.
 */
public abstract class AbstractTaskFactory implements PropertyFactory {
    
    @Override
    public Collection<Property> create(GUIEditor editor, mxICell component) {

        List<Property> list = new LinkedList<Property>();
                list.add(new IdProperty(editor, component));
                list.add(new NameProperty(editor, component));
                list.add(new DocumentationProperty(editor, component));
                list.add(new BooleanProperty("async", editor));
                list.add(new BooleanProperty("exclusive", editor));
                list.add(new MultiInstanceProperty(editor));

        return list;
    }
}
