package com.veltenor.bpmn.converter;

import com.mxgraph.model.Id;
import com.mxgraph.model.mxICell;
import com.veltenor.bpmn.graph.model.GraphModel;
import com.veltenor.bpmn.graph.view.BPMNStylesheet;
import com.veltenor.bpmn.graph.view.Graph;
import com.veltenor.bpmn.model.elements.activities.ServiceTask;
import com.veltenor.bpmn.model.elements.core.common.Message;
import com.veltenor.bpmn.model.elements.humaninteraction.UserTask;

import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
        Graph graph = read("");
        graph.insertVertex(null, "u", new UserTask("Check"), 0, 0, 105, 60, "userTask");
        ServiceTask service = new ServiceTask("Call");
        service.get("class").setValue("");
        graph.insertVertex(null, "s", service, 200, 0, 105, 60, "serviceTask");

        String text = BPMNModelWriter.write(graph);
        assertTrue(text, text.contains("<userTask id=\"u\" name=\"Check\"/>"));
        assertTrue("the chosen implementation stays", text.contains("<serviceTask activiti:class=\"\" id=\"s\" name=\"Call\"/>"));
    }

    @Test
    public void referencesFollowRenamedIds() throws Exception {
        Graph graph = read(example());
        mxICell flow = graph.getModel().getCell(new Id("flowRejected"));
        flow.getId().setUserId(" flowNo ");
        flow.setId(flow.getId());
        mxICell charge = graph.getModel().getCell(new Id("o_charge"));
        charge.getId().setUserId("charge");
        charge.setId(charge.getId());
        graph.getBpmnModel().getRootElement(new Id("paymentError")).getId().setId("errPay");

        String text = BPMNModelWriter.write(graph);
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
    public void theDiagramKeepsItsBoundsAndWaypoints() throws Exception {
        assertEquals(diagram(example()), diagram(BPMNModelWriter.write(read(example()))));
    }

    /** The Bounds and waypoints of each BPMNShape and BPMNEdge, by the element it shows. */
    private static Map<String, String> diagram(String text) throws Exception {
        Map<String, String> diagram = new TreeMap<>();
        NodeList points = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(text)))
                .getElementsByTagName("*");
        for (int i = 0; i < points.getLength(); i++) {
            Element point = (Element) points.item(i);
            if (point.hasAttribute("x")) {
                String key = ((Element) point.getParentNode()).getAttribute("bpmnElement");
                diagram.merge(key, Double.parseDouble(point.getAttribute("x")) + "," + Double.parseDouble(point.getAttribute("y"))
                        + (point.hasAttribute("width") ? " " + Double.parseDouble(point.getAttribute("width")) + "x"
                                + Double.parseDouble(point.getAttribute("height")) : ""), (a, b) -> a + " " + b);
            }
        }
        return diagram;
    }

    @Test
    public void aMessageDrawnInTheDiagramIsKept() throws Exception {
        Graph graph = read(example());
        graph.insertVertex(null, "note", new Message("Note"), 900, 10, 30, 20, "message");

        Graph reopened = read(BPMNModelWriter.write(graph));
        mxICell message = reopened.getModel().getCell(new Id("note"));
        assertNotNull(message);
        assertEquals("Note", reopened.convertValueToString(message));
        assertEquals(900, message.getGeometry().getX(), 0);
    }
}
