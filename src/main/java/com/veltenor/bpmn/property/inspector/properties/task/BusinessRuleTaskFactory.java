/*
 * Extends the common task rows with business-rule settings: rule variables input, result variable,
 * the exclude flag, the rules and execution listeners. These are appended after the shared rows.
 */
package com.veltenor.bpmn.property.inspector.properties.task;

import com.mxgraph.model.mxICell;
import com.veltenor.bpmn.editor.GUIEditor;
import com.veltenor.bpmn.model.elements.XMLComplexElement;
import com.veltenor.bpmn.model.elements.activiti.ListenerExtensionElement;
import com.veltenor.bpmn.property.inspector.Property;
import com.veltenor.bpmn.property.inspector.properties.BooleanAttributeDropProperty;
import com.veltenor.bpmn.property.inspector.properties.StringElementProperty;
import com.veltenor.bpmn.property.inspector.properties.listener.ListenersProperty;

import java.util.Collection;

public class BusinessRuleTaskFactory extends AbstractTaskFactory {
    
    @Override
    public Collection<Property> create(GUIEditor editor, mxICell component) {
        // The cell value must be an XMLComplexElement. Each child below is looked up by name only
        // once, when the rows are built.
        XMLComplexElement value = (XMLComplexElement) component.getValue();

        // The shared rows come first. The list is mutable, so the add calls below extend it in
        // place.
        Collection<Property> list = super.create(editor, component);
        list.add(new StringElementProperty(null, editor, value.get("ruleVariablesInput")));
        list.add(new StringElementProperty(null, editor, value.get("resultVariable")));
        list.add(new BooleanAttributeDropProperty(editor, value.get("exclude")));
        list.add(new StringElementProperty(null, editor, value.get("rules")));
        list.add(new ListenersProperty(editor, ListenerExtensionElement.Type.executionListener));
        return list;
    }
}
