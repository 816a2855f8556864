/*
 * Opens .bpmn files in a GUIEditor through PluginHost and checks the graph it holds. describe
 * prints a cell and everything below it as text, so a diagram can be compared line by line with
 * the one reopened from disk. text reads a file as UTF-8. The tests cover all elements and styles
 * of an existing diagram, an empty file that gets a complete definitions document on its first
 * change, and edits that survive save, close and reopen.
 */
package com.veltenor.bpmn.editor;

import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.mxgraph.model.Id;
import com.mxgraph.model.mxGeometry;
import com.mxgraph.model.mxICell;
import com.veltenor.bpmn.PluginHost;
import com.veltenor.bpmn.graph.view.Graph;
import com.veltenor.bpmn.model.elements.activities.ServiceTask;
import com.veltenor.bpmn.model.elements.events.BoundaryEvent;
import com.veltenor.bpmn.model.elements.humaninteraction.UserTask;
import com.veltenor.bpmn.palette.PaletteCell;
import com.veltenor.bpmn.palette.PaletteCellFactory;

import java.awt.Point;
import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class GUIEditorTest {

    private static String text(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    /**
     * The cells below the cell, one line each: id, value, style, geometry, label and terminals. The
     * alternate bounds of an attached event are left out: the editor keeps its place on the expanded
     * host there, which the file does not hold.
     */
    private static String describe(Graph graph, mxICell cell) {
        // The geometry may be null; then its part of the line is left empty instead of failing.
        mxGeometry g = cell.getGeometry();
        StringBuilder s = new StringBuilder(cell.getId() + " " + cell.getValue() + " " + cell.getStyle() + " "
                + (g == null ? "" : g.getX() + "," + g.getY() + "," + g.getWidth() + "," + g.getHeight() + " " + g.getOffset()
                + " " + g.getPoints() + " " + (g.isRelative() ? "" : g.getAlternateBounds())) + " " + graph.convertValueToString(cell) + " "
                + cell.getTerminal(true) + " " + cell.getTerminal(false) + "\n");
        // Recurses depth first, a parent before its children, so the lines follow the model's
        // child order and two equal trees print the same text.
        for (int i = 0; i < cell.getChildCount(); i++) {
            s.append(describe(graph, cell.getChildAt(i)));
        }
        // Strips "@" and the hash that Object.toString adds, so values from two separately built
        // graphs print the same.
        return s.toString().replaceAll("@\\w+", "");
    }

    /** Opening a .bpmn file shows every element of its BPMNDI, placed and labelled. */
    @Test
    public void openingAFileShowsItsDiagram() throws Exception {
        File file = PluginHost.example("open.bpmn");
        Graph graph = PluginHost.open(file).getGraph();
        // Every bpmnElement named in the file must resolve to a cell, except orderCollaboration,
        // which the check lets through.
        Matcher elements = Pattern.compile("bpmnElement=\"(\\w+)\"").matcher(text(file));
        while (elements.find()) {
            assertTrue(elements.group(1), elements.group(1).equals("orderCollaboration")
                    || graph.getModel().getCell(new Id(elements.group(1))) != null);
        }
        // Pairs of cell id and expected style, read two at a time by the loop below.
        String[] styles = { "customerParticipant", "pool", "laneSales", "lane", "o_start", "startMessageEvent", "o_failed",
                "endErrorEvent", "o_paid", "intermediateMessageEvent", "o_paymentFailed", "intermediateErrorEvent",
                "o_notify", "mailTask", "o_reserve", "callProcess", "o_valid", "exclusiveGateway", "o_pack", "subProcess",
                "o_orderRef", "dataObject", "o_storeRef", "dataStore", "o_note", "annotation", "f1", "defaultEdge",
                "mfOrder", "messageFlow", "aNote", "association", "doaOrder", "dataAssociation" };
        for (int i = 0; i < styles.length; i += 2) {
            assertEquals(styles[i], styles[i + 1], graph.getModel().getCell(new Id(styles[i])).getStyle());
        }

        mxICell review = graph.getModel().getCell(new Id("o_review"));
        assertTrue(review.getValue() instanceof UserTask);
        assertSame(graph.getModel().getCell(new Id("laneSales")), review.getParent());
        // Read from the view state rather than the geometry, which is relative to the lane; the
        // view gives the absolute position 180,270.
        assertEquals("180.0,270.0", graph.getView().getState(review).getX() + "," + graph.getView().getState(review).getY());
        mxICell event = graph.getModel().getCell(new Id("o_paymentFailed"));
        assertTrue(event.getValue() instanceof BoundaryEvent);
        assertSame(graph.getModel().getCell(new Id("o_charge")), event.getParent());
        // The file stores o_ship as not expanded, so it opens folded.
        assertTrue(graph.isCellCollapsed(graph.getModel().getCell(new Id("o_ship"))));
        assertEquals("[mxPoint[390.0, 50.0]]", graph.getModel().getCell(new Id("f4")).getGeometry().getPoints().toString());
        // A flow's label joins its name and its condition on two lines.
        assertEquals("valid\n${orderValid}", graph.convertValueToString(graph.getModel().getCell(new Id("flowValid"))));
        assertEquals("Customer DB", graph.convertValueToString(graph.getModel().getCell(new Id("o_storeRef"))));
        PluginHost.close(file);
    }

    /** An empty file opens as an empty diagram; the first change writes a new document. */
    @Test
    public void anEmptyFileStartsANewDiagram() throws Exception {
        // The file exists but holds no text.
        File file = PluginHost.file("new.bpmn", "");
        GUIEditor editor = PluginHost.open(file);
        Graph graph = editor.getGraph();
        assertEquals(0, graph.getDefaultParent().getChildCount());

        // a user task dropped from the palette
        PaletteCell template = PaletteCellFactory.getInstance().addTemplate("userTask", 105, 60, new UserTask("Check"));
        // The asserted bounds, x 20 and y 30, lie about half the template's 105 by 60 left of and
        // above the drop point (72, 60), with x coming out whole.
        editor.getGraphComponent().importCells(template.getCells(), template.getBounds(), new Point(72, 60));
        // The change reaches the document at once, without saving.
        String text = FileDocumentManager.getInstance().getDocument(editor.getFile()).getText();
        assertTrue(text, text.matches("(?s)<\\?xml[^>]*>\\s*<definitions xmlns=\"http://www.omg.org/spec/BPMN/20100524/MODEL\" "
                + "xmlns:activiti=\"http://activiti.org/bpmn\".*"));
        // The process id may be any word, and the new task gets an id of "userTask" plus digits.
        assertTrue(text, text.matches("(?s).*<process id=\"\\w+\">\\s*<userTask id=\"userTask\\d+\" name=\"Check\"/>\\s*</process>.*"));
        assertTrue(text, text.contains("<omgdc:Bounds height=\"60\" width=\"105\" x=\"20\" y=\"30\"/>"));
        PluginHost.close(file);
    }

    /** A change is written to the document and saved; reopening shows the same diagram. */
    @Test
    public void savedChangesComeBackWhenReopened() throws Exception {
        File file = PluginHost.example("save.bpmn");
        GUIEditor editor = PluginHost.open(file);
        Graph graph = editor.getGraph();
        graph.cellLabelChanged(graph.getModel().getCell(new Id("o_review")), "Check the order", false);
        // Moves o_done 20 down, changes a label and folds o_pack, so position, value and collapsed
        // state are all part of the snapshot below.
        graph.moveCells(Collections.singletonList(graph.getModel().getCell(new Id("o_done"))), 0, 20, false, null, null);
        graph.foldCells(true, false, Collections.singletonList(graph.getModel().getCell(new Id("o_pack"))));
        // The snapshot is taken before saving and compared with the reopened graph.
        String before = describe(graph, graph.getModel().getRoot());

        // Saved to disk so the reopened editor reads the file, not the document held in memory.
        FileDocumentManager.getInstance().saveAllDocuments();
        String saved = text(file);
        assertTrue(saved.contains("name=\"Check the order\""));
        // Values the edits never touched, such as the delegate class and a form property, must be
        // written back unchanged.
        assertTrue(saved.contains("activiti:class=\"com.example.order.ChargePaymentDelegate\""));
        assertTrue(saved.contains("<activiti:formProperty id=\"orderValid\" name=\"Order valid\" required=\"true\" type=\"boolean\"/>"));
        PluginHost.close(file);

        GUIEditor reopened = PluginHost.open(file);
        // Closing dropped the old editor; the new one is built from the saved file.
        assertNotSame(editor, reopened);
        assertEquals(before, describe(reopened.getGraph(), reopened.getGraph().getModel().getRoot()));
        mxICell charge = reopened.getGraph().getModel().getCell(new Id("o_charge"));
        assertEquals("com.example.order.ChargePaymentDelegate", ((ServiceTask) charge.getValue()).get("class").toValue());
        PluginHost.close(file);
    }
}
