/*
 * Reads the example order process into a graph, then gives the reader two broken texts. One is not
 * well-formed; the other is well-formed but has process as its root. Each call throws SAXException
 * with the parser's message, and the graph keeps the cell count and the two processes from the
 * first read.
 */
package com.veltenor.bpmn.converter;

import com.veltenor.bpmn.graph.model.GraphModel;
import com.veltenor.bpmn.graph.view.BPMNStylesheet;
import com.veltenor.bpmn.graph.view.Graph;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.xml.sax.SAXException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class BPMNModelReaderTest {

    @Test
    public void aTextThatDoesNotParseIsRefusedWithTheParsersMessages() throws Exception {
        Graph graph = new Graph(new GraphModel(), new BPMNStylesheet());
        BPMNModelReader.read(graph, new String(Files.readAllBytes(Paths.get("examples/order-process.bpmn")), "UTF-8"));
        int cells = graph.getModel().cells().size();

        SAXException e = assertThrows(SAXException.class, () -> BPMNModelReader.read(graph, "<definitions>\n<process>\n</definitions>"));
        assertTrue(e.getMessage(), e.getMessage().startsWith("[Fatal Error] at line number 3: "));
        assertTrue(e.getMessage(), e.getMessage().contains("\"process\""));
        e = assertThrows(SAXException.class, () -> BPMNModelReader.read(graph, "<process id=\"p\"/>"));
        // Well-formed XML without the expected root is refused as well, and the message names the
        // root it wanted.
        assertTrue(e.getMessage(), e.getMessage().contains("<definitions>"));

        assertEquals("the diagram is left as it was", cells, graph.getModel().cells().size());
        assertEquals(2, graph.getBpmnModel().getProcesses().size());
    }
}
