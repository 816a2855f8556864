/*
 * Represents one call activity parameter as an inspector row. The row expands into one text row
 * per attribute named in CallActivityParameter.ATTRIBUTES, and it can delete the parameter from
 * its task.
 */
package com.veltenor.bpmn.property.inspector.properties.task.activity;

import com.mxgraph.model.mxICell;
import com.veltenor.bpmn.UIDesignerBundle;
import com.veltenor.bpmn.editor.GUIEditor;
import com.veltenor.bpmn.graph.model.GraphModel;
import com.veltenor.bpmn.model.elements.XMLExtensionElement;
import com.veltenor.bpmn.model.elements.activities.CallActivityParameter;
import com.veltenor.bpmn.property.inspector.Property;
import com.veltenor.bpmn.property.inspector.properties.CleanableComplexProperty;
import com.veltenor.bpmn.property.inspector.properties.StringElementProperty;

import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CallActivityParamProperty extends CleanableComplexProperty
{
    private final GUIEditor editor;
    private final CallActivityParameter element;
    /**
     * Position of this parameter among the parameters of the same type, as counted by
     * CallActivityParamsProperty.
     */
    private final int index;

    public CallActivityParamProperty(Property parent, GUIEditor editor, CallActivityParameter el, int index)
    {
        super(parent, UIDesignerBundle.message("parameter"), editor);
        this.editor = editor;
        this.element = el;
        this.index = index;
    }

    /**
     * Appends the index to the row name so that rows sharing a label stay distinct. For example,
     * the third in-parameter's table name ends in 2.
     */
    public String getTableName()
    {
        return getName() + index;
    }

    /**
     * Removes the parameter from its parent inside one model update. The parent is cast to
     * XMLExtensionElement, so the parameter must sit directly inside one.
     */
    public void delete()
    {
        GraphModel model = editor.getGraphComponent().getGraph().getModel();
        XMLExtensionElement parent = (XMLExtensionElement) element.getParent();
        model.beginUpdate();
        parent.removeChildElement(element);
        model.endUpdate();
    }

    /**
     * Always reported as set.
     */
    public boolean isPropertySet()
    {
        return true;
    }

    @NotNull
    public List<Property> getChildren(mxICell component)
    {
        List<Property> l = new LinkedList<Property>();
        // Children follow the order of ATTRIBUTES, and each child edits this parameter's attribute
        // of that name.
        for(String p : CallActivityParameter.ATTRIBUTES)
        {
            l.add(new StringElementProperty(this, editor, element.getAttribute(p)));
        }
        return l;
    }

    public boolean needRefreshPropertyList()
    {
        return true;
    }
}
