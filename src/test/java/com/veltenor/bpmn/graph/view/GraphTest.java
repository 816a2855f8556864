/*
 * Exercises the editing rules of Graph on the diagram of examples/order-process.bpmn. Before each
 * test a new Graph with a fresh GraphModel and BPMNStylesheet is filled by the reader, so edits
 * made by one test never reach another. Tests find diagram cells by id and build detached vertices
 * to ask drop and split questions. They then check where cells may be dropped or moved, how flows
 * are split, removed and validated, how pools fold, and how selection, alignment and the diagram
 * image behave.
 */
package com.veltenor.bpmn.graph.view;

import com.mxgraph.model.CellValue;
import com.mxgraph.model.Id;
import com.mxgraph.model.mxCell;
import com.mxgraph.model.mxGeometry;
import com.mxgraph.model.mxICell;
import com.mxgraph.util.mxPoint;
import com.veltenor.bpmn.converter.BPMNModelReader;
import com.veltenor.bpmn.graph.model.GraphModel;
import com.veltenor.bpmn.graph.swing.GraphComponent;
import com.veltenor.bpmn.graph.util.GraphUtils;
import com.veltenor.bpmn.model.elements.collaboration.Participant;
import com.veltenor.bpmn.model.elements.core.common.Message;
import com.veltenor.bpmn.model.elements.core.common.SequenceFlow;
import com.veltenor.bpmn.model.elements.data.DataObjectReference;
import com.veltenor.bpmn.model.elements.events.IntermediateCatchEvent;
import com.veltenor.bpmn.model.elements.events.IntermediateThrowEvent;
import com.veltenor.bpmn.model.elements.events.LinkCatchEvent;
import com.veltenor.bpmn.model.elements.events.StartEvent;
import com.veltenor.bpmn.model.elements.humaninteraction.UserTask;
import com.veltenor.bpmn.model.elements.process.Lane;
import com.veltenor.bpmn.utils.Constants;
import com.veltenor.bpmn.utils.Resources;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The rules of Graph that editing rests on, on the diagram of the example file. */
public class GraphTest {

    private Graph graph;

    @Before
    public void readExample() throws Exception {
        graph = new Graph(new GraphModel(), new BPMNStylesheet());
        // The path is relative, so the tests must run with the project folder as working
        // directory; the file's bytes are decoded as UTF-8 before reading.
        BPMNModelReader.read(graph, new String(Files.readAllBytes(Paths.get("examples/order-process.bpmn")), "UTF-8"));
    }

    /**
     * Returns null when no cell has the id, which is how a removed cell is detected.
     */
    private mxICell cell(String id) {
        return graph.getModel().getCell(new Id(id));
    }

    /**
     * A 30 by 30 vertex at the origin that belongs to no model, so asking about it leaves the
     * diagram unchanged; the style picks its stylesheet entry.
     */
    private static mxICell vertex(CellValue value, String style) {
        mxCell cell = new mxCell(value, new mxGeometry(0, 0, 30, 30), style);
        cell.setVertex(true);
        return cell;
    }

    /**
     * Whether the one given cell may be dropped into the cell with id target.
     */
    private boolean accepts(String target, mxICell cell) {
        return graph.isValidDropTarget(cell(target), Collections.singletonList(cell));
    }

    @Test
    public void dropTargetsFollowTheRules() {
        mxICell task = vertex(new UserTask("t"), "userTask");
        assertFalse("a pool with lanes", accepts("orderParticipant", task));
        assertFalse("a collapsed sub-process", accepts("o_ship", task));
        // A task accepts no other task, but an intermediate catch event may be attached to it; a
        // throw event may not.
        assertFalse(accepts("o_review", task));
        assertTrue("attached to a task", accepts("o_review", vertex(new IntermediateCatchEvent("c"), "intermediateMessageEvent")));
        assertFalse(accepts("o_review", vertex(new IntermediateThrowEvent("t"), "intermediateEvent")));
        // A pool is refused by a lane, and a pool already holding lanes still takes another lane.
        assertFalse(accepts("laneSales", vertex(new Participant("p"), "pool")));
        assertFalse("a pool holding flow nodes", accepts("customerParticipant", vertex(new Lane("l"), "lane")));
        assertTrue(accepts("orderParticipant", vertex(new Lane("l"), "lane")));
        // A message may sit on the message flow mfOrder but not in a lane.
        assertTrue(accepts("mfOrder", vertex(new Message("m"), "message")));
        assertFalse(accepts("laneSales", vertex(new Message("m"), "message")));
    }

    @Test
    public void aFlowNodeDroppedOnAFlowSplitsIt() {
        mxICell flow = cell("f4"), fork = cell("o_fork"), reserve = cell("o_reserve");
        List<mxICell> task = Collections.singletonList(vertex(new UserTask("t"), "userTask"));
        // Only nodes that take both incoming and outgoing sequence flows split a flow: a start
        // event and a data object do not, and the message flow mfOrder is not split.
        assertFalse(graph.isSplitTarget(flow, Collections.singletonList(vertex(new StartEvent("s"), "startEvent"))));
        assertFalse(graph.isSplitTarget(flow, Collections.singletonList(vertex(new DataObjectReference("d"), "dataObject"))));
        assertFalse(graph.isSplitTarget(cell("mfOrder"), task));
        assertTrue(graph.isSplitTarget(flow, task));

        // Dropping the task at 480,420 removes f4 and puts the task in laneWarehouse between
        // o_fork and o_reserve, joined by two new sequence flows.
        graph.splitEdge(flow, task, 480, 420);
        mxICell node = task.get(0), in = graph.getIncomingEdges(node).get(0), out = graph.getOutgoingEdges(node).get(0);
        assertNull(cell("f4"));
        assertSame(cell("laneWarehouse"), node.getParent());
        assertSame(fork, in.getTerminal(true));
        assertSame(reserve, out.getTerminal(false));
        assertTrue(in.getValue() instanceof SequenceFlow && out.getValue() instanceof SequenceFlow);
        // The incoming flow keeps the bend point of f4, so the route before the new node does not
        // move.
        assertEquals("the bend stays where it was", Arrays.asList(new mxPoint(390, 50)), in.getGeometry().getPoints());
    }

    @Test
    public void deletingTwoNodesJoinsNoFlows() {
        // The second argument also removes the cells' edges; with both nodes gone, o_charge is
        // left without outgoing flow rather than joined to what followed them.
        graph.removeCells(Arrays.asList(cell("o_discount"), cell("o_note")), true);
        assertTrue(graph.getOutgoingEdges(cell("o_charge")).isEmpty());
    }

    @Test
    public void poolsFold() {
        mxICell pool = cell("customerParticipant");
        // Passing true collapses; the collapsed pool is a third of SWIMLANE_SIZE high, and
        // expanding gives back its height of 140.
        graph.foldCells(true, false, Arrays.asList(pool));
        assertTrue(graph.isCollapsedSwimlane(pool));
        assertEquals(Constants.SWIMLANE_SIZE / 3, pool.getGeometry().getHeight(), 0);
        graph.foldCells(false, false, Arrays.asList(pool));
        assertFalse(graph.isCollapsedSwimlane(pool));
        assertEquals(140, pool.getGeometry().getHeight(), 0);
    }

    @Test
    public void movesKeepTheRulesOfFlowsAndBoundaryEvents() {
        mxICell review = cell("o_review"), event = cell("o_paymentFailed");
        // moveCells returns null when it refuses a move, and the task then keeps its parent.
        assertNull("a sequence flow cannot leave its pool",
                graph.moveCells(Arrays.asList(review), 0, 0, false, cell("customerParticipant"), null));
        assertSame(cell("laneSales"), review.getParent());

        assertFalse(graph.isValidDropTarget(cell("o_discount"), Arrays.asList(event)));
        // Although the target is laneSales, the boundary event ends attached to o_charge, with
        // geometry relative to it.
        graph.moveCells(Arrays.asList(event), 200, -300, false, cell("laneSales"), null);
        assertSame(cell("o_charge"), event.getParent());
        assertTrue(event.getGeometry().isRelative());
    }

    @Test
    public void invalidConnectionsGetTheMessagesOfResources() {
        // validateEdge with a null edge checks a new connection and returns the Resources message
        // for the broken rule, followed by a newline.
        assertInvalid("WarningGatewayMustNotHaveAnyIncomingOrOutgoingMessageFlows", "o_valid", "c_receive");
        assertInvalid("WarningAttachedIntermediateEventMustNotHaveAnyIncomingSequenceFlows", "o_review", "o_paymentFailed");
        assertInvalid("WarningADataAssociationMustNotConnectTwoDataObjectsOrDataStores", "o_orderRef", "o_storeRef");
        assertInvalid("WarningInvalidConnection", "o_review", "p_packItem");
        assertInvalid("WarningStartEventMustNotHaveAnyIncomingSequenceFlows", "o_notify", "o_start");

        mxICell link = vertex(new LinkCatchEvent("l"), "intermediateLinkEvent");
        // The link catch event is added to laneSales at index 0 before a flow into it is checked.
        graph.addCells(Arrays.asList(link), cell("laneSales"), 0, null, null);
        assertEquals(Resources.message("WarningTargetLinkEventMustNotHaveAnyIncomingSequenceFlows") + "\n",
                graph.validateEdge(null, cell("o_review"), link));
        assertFalse("a catch event without a link", graph.isLinkEvent(cell("o_paid"), false));
    }

    /** Walking the process from a split ends where its branches rejoin. */
    @Test
    public void selectingTheProcessOfASplitEnds() {
        graph.setSelectionCell(cell("o_fork"));
        // Starting from the selected o_fork, the walk must reach the join o_join, the flow f7 and
        // o_ship beyond it.
        graph.selectProcess("entrire");
        assertTrue(graph.getSelectionCells().containsAll(Arrays.asList(cell("o_join"), cell("f7"), cell("o_ship"))));
    }

    /** Align and distribute leave a selection without vertices as it is. */
    @Test
    public void alignAndDistributeNeedVertices() {
        List<mxICell> flows = Arrays.asList(cell("f1"), cell("f2"), cell("f3"));
        // With only flows given, alignCells returns the same list; distributeCells works on the
        // selection and does the same.
        assertEquals(flows, graph.alignCells("left", flows, null));
        graph.setSelectionCells(flows);
        assertEquals(flows, graph.distributeCells("center"));
    }

    /** A diagram image with highlighted activities leaves their styles as they were. */
    @Test
    public void theHighlightOfAnImageIsNotKept() {
        String style = cell("o_review").getStyle();
        // The image is drawn with o_review highlighted; its style is compared afterwards to see
        // the highlight was undone.
        assertTrue(GraphUtils.generateDiagram(new GraphComponent(graph), Arrays.asList(new Id("o_review"))).getWidth() > 0);
        assertEquals(style, cell("o_review").getStyle());
    }

    /**
     * Fails unless connecting source to target is refused with the message of key.
     */
    private void assertInvalid(String key, String source, String target) {
        assertEquals(Resources.message(key) + "\n", graph.validateEdge(null, cell(source), cell(target)));
    }
}
