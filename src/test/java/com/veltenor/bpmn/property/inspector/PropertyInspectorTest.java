/*
 * Drives the property inspector of an editor opened on an example file: a cell is selected in the
 * graph, the inspector table shows its rows, and rows are read, typed into, switched or expanded
 * through the Ui helpers inside Ui.edt. Each test then checks the rows, the cell's label or id,
 * and the XML of the IDE document of the file. Tests that pop dialogs need a display and are
 * skipped when headless; their answers are registered with Ui.answer before the actions, handled
 * in order, and awaited at the end.
 */
package com.veltenor.bpmn.property.inspector;

import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.mxgraph.model.Id;
import com.mxgraph.model.mxICell;
import com.veltenor.bpmn.PluginHost;
import com.veltenor.bpmn.Ui;
import com.veltenor.bpmn.editor.GUIEditor;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.util.Collections;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTable;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

public class PropertyInspectorTest {

    /** A field element of the XML, with or without attributes. */
    private static final String FIELD = "<activiti:field[ />]";

    /**
     * Selecting the cell is what makes the inspector show its rows.
     */
    private static mxICell select(GUIEditor editor, String id) {
        mxICell cell = editor.getGraph().getModel().getCell(new Id(id));
        editor.getGraph().setSelectionCell(cell);
        return cell;
    }

    private static String xml(GUIEditor editor) {
        // Text of the IDE document of the editor's file, which the XML checks read after each
        // edit.
        return FileDocumentManager.getInstance().getDocument(editor.getFile()).getText();
    }

    private static int count(String text, String regex) {
        // The limit -1 keeps trailing empty pieces, so pieces minus one is the number of matches:
        // splitting "a<x>b<x>" by "<x>" gives a, b and an empty piece, so 2; text without a match
        // gives 0.
        return text.split(regex, -1).length - 1;
    }

    /** Types the text into the row's field and presses Enter. */
    private static void type(JTable table, String row, String text) {
        // Ui.edit starts editing the row and returns its editor, here a text field with a browse
        // button.
        TextFieldWithBrowseButton field = (TextFieldWithBrowseButton) Ui.edit(table, Ui.row(table, row));
        field.setText(text);
        // The action event commits the edit as Enter would, ending the table's editing.
        field.getTextField().postActionEvent();
    }

    private static void press(Component editorComponent) {
        // Clicks the first button found inside the editor component.
        Ui.find(editorComponent, JButton.class, b -> true).doClick();
    }

    /** The selected element's rows are shown; editing one changes the model, the label and the XML. */
    @Test
    public void editingARowChangesTheModelAndTheXml() throws Exception {
        GUIEditor editor = PluginHost.open(PluginHost.example("inspector.bpmn"));
        JTable table = Ui.inspector(editor);
        Ui.edt(() -> {
            mxICell cell = select(editor, "o_review");
            assertEquals("Review order", Ui.value(table, "Name"));
            assertEquals("sales", Ui.value(table, "Candidate Groups"));

            type(table, "Name", "Check order");
            assertFalse(table.isEditing());
            assertEquals("Check order", Ui.value(table, "Name"));
            assertEquals("Check order", editor.getGraph().convertValueToString(cell));
            assertTrue(xml(editor).contains("id=\"o_review\" name=\"Check order\""));
        });
    }

    /** Each kind of element gets the rows of its own factory; no selection shows none. */
    @Test
    public void theFactoryFollowsTheElementType() throws Exception {
        // Rows every task shows first; each entry below pairs an element id with its expected row
        // names in order.
        String task = "Id, Name, Documentation, Asynchronous, Exclusive, Multi Instance";
        String[][] expected = {
                {"o_notify", task + ", To, From, Subject, Cc, Bcc, Charset, HTML, Text, Execution Listeners"},
                {"o_charge", task + ", Type, Class, Result Variable, Fields, Execution Listeners"},
                {"o_review", task + ", Assignee, Candidate Users, Candidate Groups, Due Date, Form Key, Priority,"
                        + " Task Listeners, Execution Listeners, Form Properties"},
                {"o_loyalty", task + ", Script Format, Script, Execution Listeners"},
                {"p_packItem", task + ", Execution Listeners"},
                {"o_discount", task + ", Input Variables, Result Variable, Exclude, Rules, Execution Listeners"},
                {"o_invoice", task},
                {"o_reserve", task + ", Called Element, Input Parameters, Output Parameters, Execution Listeners"},
                {"o_pack", "Id, Name, Triggered by Event, Documentation, Asynchronous, Exclusive, Execution Listeners, Multi Instance"},
                {"flowValid", "Name, Condition, Documentation, Execution Listeners"},
                {"o_valid", "Id, Name, Documentation, Execution Listeners"},
                {"o_note", "Text"},
                {"o_start", "Id, Name, Documentation, Message Ref, Execution Listeners"},
                {"o_failed", "Id, Name, Documentation, Error Code, Execution Listeners"},
                {"laneSales", "Id, Name, Documentation"},
                {"aNote", "Id, Documentation"},
        };
        GUIEditor editor = PluginHost.open(PluginHost.example("factories.bpmn"));
        JTable table = Ui.inspector(editor);
        Ui.edt(() -> {
            for (String[] e : expected) {
                select(editor, e[0]);
                // The element id is the failure message, naming the element whose rows differ.
                assertEquals(e[0], e[1], String.join(", ", Ui.names(table)));
            }
            editor.getGraph().clearSelection();
            assertEquals(0, table.getRowCount());
        });
    }

    /** A duplicate id is refused with a message and the old id stays; a new one is taken everywhere. */
    @Test
    public void aRefusedValueKeepsTheOldValueAndReachesTheUser() throws Exception {
        // The refusal is shown in a dialog, which needs a display.
        assumeFalse(GraphicsEnvironment.isHeadless());
        GUIEditor editor = PluginHost.open(PluginHost.example("refused.bpmn"));
        JTable table = Ui.inspector(editor);
        // Answers the one dialog expected: checks its message and closes it with OK.
        Ui.Answers answers = Ui.answer(d -> {
            assertEquals("Duplicate Id", Ui.message(d));
            Ui.button(d, "OK").doClick();
        });
        Ui.edt(() -> {
            mxICell cell = select(editor, "o_review");
            // o_charge already belongs to another element, so the edit is refused and both the row
            // and the output id keep o_review.
            type(table, "Id", "o_charge");
            assertEquals("o_review", Ui.value(table, "Id"));
            assertEquals("o_review", cell.getId().getOutputId());

            // A free id is accepted; the document then uses it on the task and in the targetRef of
            // the flow into it.
            type(table, "Id", "o_check");
            assertEquals("o_check", Ui.value(table, "Id"));
            assertTrue(xml(editor).contains("id=\"o_check\" name=\"Review order\""));
            assertTrue(xml(editor).contains("sourceRef=\"o_start\" targetRef=\"o_check\""));
        });
        // Waits for the dialog answers registered above.
        answers.await();
    }

    /** The service type row moves the implementation between class and expression. */
    @Test
    public void theTypeRowMovesTheImplementationBetweenClassAndExpression() throws Exception {
        GUIEditor editor = PluginHost.open(PluginHost.example("servicetype.bpmn"));
        JTable table = Ui.inspector(editor);
        String delegate = "com.example.order.ChargePaymentDelegate";
        Ui.edt(() -> {
            select(editor, "o_charge");
            assertEquals("class", Ui.value(table, "Type"));
            ((JComboBox<?>) Ui.edit(table, Ui.row(table, "Type"))).setSelectedIndex(1);
            assertEquals("expression", Ui.value(table, "Type"));
            assertFalse(Ui.names(table).contains("Class"));
            assertEquals(delegate, Ui.value(table, "Expression"));
            assertTrue(xml(editor).contains("activiti:expression=\"" + delegate + "\""));
            assertFalse(xml(editor).contains("activiti:class="));

            ((JComboBox<?>) Ui.edit(table, Ui.row(table, "Type"))).setSelectedIndex(0);
            assertFalse(Ui.names(table).contains("Expression"));
            assertEquals("ChargePaymentDelegate (com.example.order)", Ui.value(table, "Class"));
            assertTrue(xml(editor).contains("activiti:class=\"" + delegate + "\""));
            assertFalse(xml(editor).contains("activiti:expression="));
        });
    }

    /** Group rows add entries by their button and delete them after the user agrees. */
    @Test
    public void groupRowsAddAndDeleteEntries() throws Exception {
        GUIEditor editor = PluginHost.open(PluginHost.example("groups.bpmn"));
        JTable table = Ui.inspector(editor);
        Ui.edt(() -> {
            select(editor, "o_charge");
            // Expanding Fields shows its two Field entries as rows.
            Ui.toggle(table, Ui.row(table, "Fields"));
            assertEquals(2, Collections.frequency(Ui.names(table), "Field"));
            int fields = count(xml(editor), FIELD);
            // Pressing the button of a group row adds an entry, both as a row and as a field
            // element in the XML.
            press(Ui.edit(table, Ui.row(table, "Fields")));
            assertEquals(3, Collections.frequency(Ui.names(table), "Field"));
            assertEquals(fields + 1, count(xml(editor), FIELD));

            // Execution Listeners grows the same way, to two listeners.
            press(Ui.edit(table, Ui.row(table, "Execution Listeners")));
            assertEquals(2, Collections.frequency(Ui.names(table), "Listener"));
            assertEquals(2, count(xml(editor), "<activiti:executionListener"));
        });
        // deleting asks the user first: a dialog
        assumeFalse(GraphicsEnvironment.isHeadless());
        // Answers in order: the first delete confirmation is cancelled, the second is agreed to
        // after its message is checked.
        Ui.Answers answers = Ui.answer(
                d -> Ui.button(d, "Cancel").doClick(),
                d -> {
                    assertEquals("Delete this entry?", Ui.message(d));
                    Ui.button(d, "OK").doClick();
                });
        Ui.edt(() -> {
            int fields = count(xml(editor), FIELD);
            // The first press is cancelled and leaves the fields; the second removes the first
            // Field entry, the one named currency.
            press(Ui.edit(table, Ui.row(table, "Field", 0)));
            assertEquals(fields, count(xml(editor), FIELD));
            press(Ui.edit(table, Ui.row(table, "Field", 0)));
            assertEquals(fields - 1, count(xml(editor), FIELD));
            assertFalse(xml(editor).contains("name=\"currency\""));
            assertEquals(2, Collections.frequency(Ui.names(table), "Field"));
        });
        answers.await();
    }
}
