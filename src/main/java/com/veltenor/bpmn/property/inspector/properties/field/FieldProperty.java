/*
 * Builds the inspector rows of one injected field held as a FieldValue, and lets the user delete
 * the field or switch its kind. The value row that getChildren adds depends on the current type,
 * so TypeProperty asks for the list to be refreshed after a change. Each change to the FieldValue
 * is made between beginUpdate and endUpdate of the graph model taken from the editor.
 */
package com.veltenor.bpmn.property.inspector.properties.field;

import com.mxgraph.model.mxICell;
import com.veltenor.bpmn.UIDesignerBundle;
import com.veltenor.bpmn.editor.GUIEditor;
import com.veltenor.bpmn.graph.model.GraphModel;
import com.veltenor.bpmn.model.elements.XMLExtensionElement;
import com.veltenor.bpmn.model.elements.activiti.FieldValue;
import com.veltenor.bpmn.property.inspector.Property;
import com.veltenor.bpmn.property.inspector.PropertyEditor;
import com.veltenor.bpmn.property.inspector.PropertyRenderer;
import com.veltenor.bpmn.property.inspector.editor.Pair;
import com.veltenor.bpmn.property.inspector.editor.StringEnumEditor;
import com.veltenor.bpmn.property.inspector.properties.CleanableComplexProperty;
import com.veltenor.bpmn.property.inspector.properties.StringElementProperty;
import com.veltenor.bpmn.property.inspector.renderers.StringEnumRenderer;

import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * One injected field of a service task or listener. Its children are the name, the kind (string
 * or expression) and the value, labelled by its kind.
 */
public class FieldProperty extends CleanableComplexProperty {
    private final GUIEditor editor;
    private final FieldValue element;
    /**
     * The caller gives this position, and the shown code uses it only to keep the table name
     * unique among sibling field rows.
     */
    private final int index;

    public FieldProperty(Property parent, GUIEditor editor, FieldValue el, int index) {
        super(parent, UIDesignerBundle.message("field"), editor);
        this.editor = editor;
        this.element = el;
        this.index = index;
    }

    @Override
    public String getTableName() {
        // Appends the index to the shown name so the rows of several fields stay apart; index 2,
        // for example, yields the name followed by 2.
        return getName() + index;
    }

    @Override
    public void delete() {
        GraphModel model = editor.getGraphComponent().getGraph().getModel();
        // The field must sit under an XMLExtensionElement, and it is removed from that parent, not
        // from the cell.
        XMLExtensionElement parent = (XMLExtensionElement) element.getParent();
        model.beginUpdate();
        parent.removeChildElement(element);
        model.endUpdate();
    }

    @Override
    @NotNull
    public List<Property> getChildren(mxICell component) {
        List<Property> l = new LinkedList<>();
        l.add(new StringElementProperty(this, editor, element.getAttribute("name")));
        l.add(new TypeProperty());
        // This is null while no kind is set, and then only the name and type rows appear.
        String type = element.getCurrentType();
        if (type != null) {
            // The string or expression child holds the value in its text.
            l.add(new StringElementProperty(this, editor, element.getChildElement(type)));
        }
        return l;
    }

    /**
     * Chooses whether the value is a string or an expression; the value text is kept.
     */
    private final class TypeProperty extends Property<String> {
        /**
         * There is one choice per FieldValue.Type constant, built from the constant's name.
         * setValueImpl turns the chosen text back with valueOf, which throws for any text that
         * names no constant.
         */
        private final List<Pair> pairs = new LinkedList<>();
        private final StringEnumRenderer myRenderer;
        private final StringEnumEditor myEditor;

        TypeProperty() {
            super(FieldProperty.this, UIDesignerBundle.message("type"));
            for (FieldValue.Type t : FieldValue.Type.values()) {
                pairs.add(Pair.create(t.name()));
            }
            myRenderer = new StringEnumRenderer(pairs);
            myEditor = new StringEnumEditor(pairs);
        }

        @Override
        public String getValue(mxICell cell) {
            // Reads the outer element, so this row and the value row see the same FieldValue.
            return element.getCurrentType();
        }

        @Override
        protected void setValueImpl(mxICell cell, String value) throws Exception {
            GraphModel model = editor.getGraphComponent().getGraph().getModel();
            model.beginUpdate();
            element.setType(FieldValue.Type.valueOf(value));
            model.endUpdate();
        }

        @NotNull
        @Override
        public PropertyRenderer<String> getRenderer() {
            return myRenderer;
        }

        @Override
        public PropertyEditor<String> getEditor() {
            return myEditor;
        }

        @Override
        public boolean needRefreshPropertyList() {
            // The value row is labelled by the kind.
            return true;
        }
    }
}
