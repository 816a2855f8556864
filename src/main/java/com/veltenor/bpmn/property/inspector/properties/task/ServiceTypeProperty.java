/*
 * Lets the user choose how a service task is implemented: by class, expression or
 * delegateExpression, each stored as an attribute of the task. The current choice is the first of
 * these attributes, in that order, that holds a value. Choosing another clears all three and moves
 * the old content into the newly chosen attribute.
 */
package com.veltenor.bpmn.property.inspector.properties.task;

import com.mxgraph.model.mxICell;
import com.veltenor.bpmn.UIDesignerBundle;
import com.veltenor.bpmn.editor.GUIEditor;
import com.veltenor.bpmn.graph.model.GraphModel;
import com.veltenor.bpmn.model.elements.activities.ServiceTask;
import com.veltenor.bpmn.property.inspector.Property;
import com.veltenor.bpmn.property.inspector.PropertyEditor;
import com.veltenor.bpmn.property.inspector.PropertyRenderer;
import com.veltenor.bpmn.property.inspector.editor.Pair;
import com.veltenor.bpmn.property.inspector.editor.StringEnumEditor;
import com.veltenor.bpmn.property.inspector.renderers.StringEnumRenderer;

import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ServiceTypeProperty extends Property<String>
{
    private StringEnumRenderer myRenderer;
    private StringEnumEditor myEditor;
    private final GUIEditor editor;
    private final ServiceTask element;
    /**
     * The three choices in priority order. getValue, getCurrentValue, clearAttributes and the
     * renderer all depend on this order.
     */
    private List<Pair> pairs;

    public ServiceTypeProperty(Property parent, GUIEditor editor, ServiceTask task)
    {
        super(parent, UIDesignerBundle.message("type"));
        this.editor = editor;
        this.element = task;
        pairs = getPairs();
    }

    /**
     * Returns the attribute name, not its content. With only expression set to "${bean.run}", the
     * result is "expression". When none of the three is set, it returns "".
     */
    public String getValue(mxICell cell)
    {
        for(Pair p : pairs)
        {
            String val = element.get(p.value).toValue();
            if(val!=null)
                return p.value;
        }
        return "";
    }

    /**
     * The old content is read before clearAttributes erases it. For example, switching from class
     * "a.B" to expression leaves class null and expression "a.B". Both steps run inside one model
     * update.
     */
    protected void setValueImpl(mxICell cell, String value) throws Exception
    {
        GraphModel model = editor.getGraphComponent().getGraph().getModel();
        String prev = getCurrentValue();
        if(prev == null)
            prev = "";
        model.beginUpdate();
        clearAttributes();
        element.set(value, prev);
        model.endUpdate();
    }

    @NotNull
    public PropertyRenderer<String> getRenderer()
    {
        if(myRenderer == null)
        {
            myRenderer = new StringEnumRenderer(pairs);
        }
        return myRenderer;
    }

    /**
     * Unlike getValue, this returns the content of the first set attribute. It returns "" when
     * none is set.
     */
    private String getCurrentValue()
    {
        for(Pair p : pairs)
        {
            String val = element.get(p.value).toValue();
            if(val!=null)
                return val;
        }
        return "";
    }

    /**
     * Sets all three attributes to null, whichever one was set.
     */
    private void clearAttributes()
    {
        for(Pair p : pairs)
        {
            element.get(p.value).setValue(null);
        }
    }

    private List<Pair> getPairs()
    {
        List<Pair> l = new LinkedList<Pair>();
        String[] arr = {"class","expression","delegateExpression"};
        for(String s : arr)
        {
            l.add(Pair.create(s));
        }
        return l;
    }

    public PropertyEditor<String> getEditor()
    {
        if(myEditor == null)
        {
            // The editor is built from its own new pair list, which holds the same three names in
            // the same order.
            myEditor = new StringEnumEditor(getPairs());
        }
        return myEditor;
    }

    /**
     * Returns true because a type change alters which implementation row ServiceTaskFactory adds.
     */
    public boolean needRefreshPropertyList()
    {
        return true;
    }
}
