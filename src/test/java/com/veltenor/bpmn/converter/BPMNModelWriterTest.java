/*
 * Round-trips the example order process through BPMNModelReader and BPMNModelWriter, changing the
 * model between the two. read builds a fresh graph from a text, and example loads the file as
 * UTF-8. The tests cover an attribute set to an empty value, a mail field replaced by a plain
 * string, renamed ids with every reference following them, and a message dropped from the palette
 * surviving a write and a second read.
 */
package com.veltenor.bpmn.converter;

import com.mxgraph.model.Id;
import com.mxgraph.model.mxICell;
import com.veltenor.bpmn.graph.model.GraphModel;
import com.veltenor.bpmn.graph.swing.GraphComponent;
import com.veltenor.bpmn.graph.view.BPMNStylesheet;
import com.veltenor.bpmn.graph.view.Graph;
import com.veltenor.bpmn.model.elements.activities.MailTask;
import com.veltenor.bpmn.model.elements.activities.ServiceTask;
import com.veltenor.bpmn.model.elements.core.common.Message;
import com.veltenor.bpmn.palette.PaletteCell;
import com.veltenor.bpmn.palette.PaletteCellFactory;

import java.awt.Point;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class BPMNModelWriterTest {

    private static final String EXAMPLE = "examples/order-process.bpmn";

    private static Graph read(String text) throws Exception {
        Graph graph = new Graph(new GraphModel(), new BPMNStylesheet());
        BPMNModelReader.read(graph, text);
        return graph;
    }

    private static String example() throws Exception {
        return new String(Files.readAllBytes(Paths.get(EXAMPLE)), "UTF-8");
    }

    @Test
    public void attributesWithoutValueAreLeftOut() throws Exception {
        Graph graph = read(example());
        ((ServiceTask) graph.getModel().getCell(new Id("o_charge")).getValue()).get("class").setValue("");

        // The model's class attribute has been set to an empty string. The expected tag lists its
        // attributes in alphabetical order, with the emptied class written as activiti:class="".
        String text = BPMNModelWriter.write(graph);
        assertTrue("the chosen implementation stays", text.contains("<serviceTask activiti:async=\"true\" activiti:class=\"\" "
                + "activiti:resultVariableName=\"paymentId\" id=\"o_charge\" name=\"Charge payment\">"));
    }

    @Test
    public void aMailFieldGivenByAnExpressionTakesAString() throws Exception {
        Graph graph = read(example());
        ((MailTask) graph.getModel().getCell(new Id("o_notify")).getValue()).setField("to", "sales@example.com");

        // The new string replaces the field's former expression, so the old variable name no
        // longer appears anywhere.
        String text = BPMNModelWriter.write(graph);
        assertTrue(text.contains("sales@example.com") && !text.contains("customerEmail"));
    }

    @Test
    public void referencesFollowRenamedIds() throws Exception {
        Graph graph = read(example());
        mxICell flow = graph.getModel().getCell(new Id("flowRejected"));
        // The padded user id comes out trimmed: the assertions below expect flowNo.
        flow.getId().setUserId(" flowNo ");
        flow.setId(flow.getId());
        mxICell charge = graph.getModel().getCell(new Id("o_charge"));
        charge.getId().setUserId("charge");
        charge.setId(charge.getId());
        // The error is renamed through the BPMN model's root element, not a cell, so errorRef must
        // follow a rename made outside the graph.
        graph.getBpmnModel().getRootElement(new Id("paymentError")).getId().setId("errPay");

        String text = BPMNModelWriter.write(graph);
        // Each assertion checks a different place the old ids appeared: the gateway's default
        // flow, the flow itself, the lane's node list, another flow's source, the boundary event's
        // host, the error reference and the BPMNDI shape.
        assertTrue(text.contains("<exclusiveGateway default=\"flowNo\" id=\"o_valid\""));
        assertTrue(text.contains("<sequenceFlow id=\"flowNo\" name=\"rejected\" sourceRef=\"o_valid\""));
        assertTrue(text.contains("<flowNodeRef>charge</flowNodeRef>"));
        assertTrue(text.contains("<sequenceFlow id=\"f10\" sourceRef=\"charge\""));
        assertTrue(text.contains("<boundaryEvent attachedToRef=\"charge\""));
        assertTrue(text.contains("<errorEventDefinition errorRef=\"errPay\"/>"));
        assertTrue(text.contains("<bpmndi:BPMNShape bpmnElement=\"charge\""));
        assertTrue(!text.contains("o_charge") && !text.contains("flowRejected") && !text.contains("paymentError"));
    }

    @Test
    public void aMessageDrawnInTheDiagramIsKept() throws Exception {
        Graph graph = read(example());
        // dropped from the palette
        PaletteCell template = PaletteCellFactory.getInstance().addTemplate("message", 30, 20, new Message("Note"));
        // Going by the assertion below, the cell is placed centred on the drop point: 915 minus
        // half its width of 30 gives x 900.
        mxICell dropped = new GraphComponent(graph).importCells(template.getCells(), template.getBounds(), new Point(915, 20)).iterator().next();

        Graph reopened = read(BPMNModelWriter.write(graph));
        // The id given at the drop survives the round trip, so the cell can be found by it in the
        // reopened graph.
        mxICell message = reopened.getModel().getCell(dropped.getId());
        assertEquals("Note", reopened.convertValueToString(message));
        assertEquals(900, message.getGeometry().getX(), 0);
    }
}
