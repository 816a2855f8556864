/*
 * Writes Java classes into the test project, opens classes.bpmn and uses the browse button of a
 * Class row twice, once for the service task o_charge and once for a task listener of o_review.
 * Dialog handlers registered beforehand check which classes each dialog offers and which is
 * preselected, then choose another. The test checks the shown row value and the class written to
 * the document.
 */
package com.veltenor.bpmn.property.inspector.properties.task;

import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.mxgraph.model.Id;
import com.veltenor.bpmn.PluginHost;
import com.veltenor.bpmn.Ui;
import com.veltenor.bpmn.editor.GUIEditor;

import java.awt.Dialog;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JList;
import javax.swing.JTable;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

public class ServiceClassPropertyTest {

    /** Writes a class of package com.example.order into the project folder. */
    private static void source(String root, String name, String imported, String implemented) throws Exception {
        // The root puts the class under the main or the test sources of the project.
        File file = new File(PluginHost.PROJECT.getBasePath(), root + "/com/example/order/" + name + ".java");
        file.getParentFile().mkdirs();
        // Each source declares only its package, one import and the interfaces it implements; an
        // existing file is overwritten.
        Files.write(file.toPath(), ("package com.example.order;\n\nimport " + imported + ";\n\npublic class " + name
                + " implements " + implemented + " {\n}\n").getBytes("UTF-8"));
    }

    /** Checks the classes offered and the one preselected, then chooses one. */
    private static Consumer<Dialog> choose(String offered, String preselected, String chosen) {
        return d -> {
            JList<?> list = Ui.find(d, JList.class, l -> true);
            List<String> names = new ArrayList<>();
            for (int i = 0; i < list.getModel().getSize(); i++) {
                names.add(list.getModel().getElementAt(i).toString());
            }
            assertEquals(offered, String.join(", ", names));
            // String.valueOf shows null as "null" when nothing is preselected.
            assertEquals(preselected, String.valueOf(list.getSelectedValue()));
            // chosen must be one of the offered names checked above.
            list.setSelectedIndex(names.indexOf(chosen));
            Ui.button(d, "OK").doClick();
        };
    }

    /** The "..." button of a Class row offers the project's delegates; the chosen one is written. */
    @Test
    public void theClassButtonOffersTheProjectsDelegatesAndWritesTheChosenOne() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        // Of these, the service task offers only ChargePaymentDelegate and RefundBehavior, and the
        // task listener only ChargePaymentDelegate and ReviewAssignmentListener; OrderHelper and
        // the test source FakeDelegate are offered by neither.
        source("src/main/java", "ChargePaymentDelegate", "org.activiti.engine.delegate.JavaDelegate", "JavaDelegate");
        source("src/main/java", "RefundBehavior", "org.activiti.engine.impl.pvm.delegate.ActivityBehavior", "Runnable, ActivityBehavior");
        source("src/main/java", "ReviewAssignmentListener", "org.activiti.engine.impl.pvm.delegate.TaskListener", "TaskListener");
        source("src/main/java", "OrderHelper", "java.io.Serializable", "Serializable");
        source("src/test/java", "FakeDelegate", "org.activiti.engine.delegate.JavaDelegate", "JavaDelegate");

        GUIEditor editor = PluginHost.open(PluginHost.example("classes.bpmn"));
        JTable table = Ui.inspector(editor);
        String pkg = "com.example.order.";
        // The first handler answers the service task's dialog, where its current class is
        // preselected, and picks RefundBehavior; the second answers the listener's dialog and
        // picks ChargePaymentDelegate.
        Ui.Answers answers = Ui.answer(
                choose(pkg + "ChargePaymentDelegate, " + pkg + "RefundBehavior", pkg + "ChargePaymentDelegate", pkg + "RefundBehavior"),
                choose(pkg + "ChargePaymentDelegate, " + pkg + "ReviewAssignmentListener", pkg + "ReviewAssignmentListener",
                        pkg + "ChargePaymentDelegate"));
        Ui.edt(() -> {
            editor.getGraph().setSelectionCell(editor.getGraph().getModel().getCell(new Id("o_charge")));
            Ui.button(Ui.edit(table, Ui.row(table, "Class")), "...").doClick();
            // Stopping the cell editor commits the chosen class to the row.
            table.getCellEditor().stopCellEditing();
            assertEquals("RefundBehavior (com.example.order)", Ui.value(table, "Class"));

            editor.getGraph().setSelectionCell(editor.getGraph().getModel().getCell(new Id("o_review")));
            // Expands Task Listeners and then its Listener entry to reach the listener's Class
            // row.
            Ui.toggle(table, Ui.row(table, "Task Listeners"));
            Ui.toggle(table, Ui.row(table, "Listener"));
            Ui.button(Ui.edit(table, Ui.row(table, "Class")), "...").doClick();
            table.getCellEditor().stopCellEditing();
            assertEquals("ChargePaymentDelegate (com.example.order)", Ui.value(table, "Class"));
        });
        answers.await();
        // Read after the answers have run, so both choices are in the document.
        String xml = FileDocumentManager.getInstance().getDocument(editor.getFile()).getText();
        assertTrue(xml.contains("activiti:class=\"" + pkg + "RefundBehavior\""));
        assertTrue(xml.contains("<activiti:taskListener class=\"" + pkg + "ChargePaymentDelegate\""));
    }
}
