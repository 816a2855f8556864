/*
 * Drives the graph component of an open editor as a user would. drag sends synthetic press, drag
 * and release events to the graph control's first mouse listeners, and key runs a named entry of
 * its action map. open stores the file, graph and component in fields the helpers use, and close
 * runs after each test to close that file. The tests check connecting by dragging, refusing a
 * connection with a warning, moving a task into another lane, deleting with the flows joined,
 * folding a sub-process, and editing a label in place.
 */
package com.veltenor.bpmn.graph.swing;

import com.mxgraph.model.Id;
import com.mxgraph.model.mxGeometry;
import com.mxgraph.model.mxICell;
import com.mxgraph.util.mxPoint;
import com.mxgraph.util.mxRectangle;
import com.mxgraph.view.mxCellState;
import com.veltenor.bpmn.PluginHost;
import com.veltenor.bpmn.Ui;
import com.veltenor.bpmn.editor.GUIEditor;
import com.veltenor.bpmn.graph.view.Graph;
import com.veltenor.bpmn.model.elements.artifacts.Association;
import com.veltenor.bpmn.model.elements.collaboration.MessageFlow;
import com.veltenor.bpmn.model.elements.core.common.SequenceFlow;
import com.veltenor.bpmn.utils.Resources;

import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Arrays;

import javax.swing.JComponent;
import javax.swing.JTextArea;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

/** Editing the diagram with the mouse and the keys of the graph component of an open editor. */
public class GraphComponentTest {

    private File file;
    private Graph graph;
    private GraphComponent component;

    /** Opens a copy of the example under a name of its own (the host keeps a document per file). */
    private void open(String name) throws Exception {
        file = PluginHost.example(name);
        GUIEditor editor = PluginHost.open(file);
        graph = editor.getGraph();
        component = editor.getGraphComponent();
    }

    @After
    public void close() {
        // An @After method runs whether or not the test passed, so the file is closed either way.
        PluginHost.close(file);
    }

    private mxICell cell(String id) {
        return graph.getModel().getCell(new Id(id));
    }

    private Point center(String id) {
        mxCellState state = graph.getView().getState(cell(id));
        // The centre comes from the view state, so it is in component coordinates, truncated to
        // whole pixels.
        return new Point((int) state.getCenterX(), (int) state.getCenterY());
    }

    /** Presses the left button at the point, drags it to the other point and releases it there. */
    private void drag(Point from, Point to) {
        JComponent control = component.getGraphControl();
        // Only the first listener of each kind gets the events, so this relies on the component's
        // handler being registered first.
        control.getMouseListeners()[0].mousePressed(mouse(MouseEvent.MOUSE_PRESSED, from));
        control.getMouseMotionListeners()[0].mouseDragged(mouse(MouseEvent.MOUSE_DRAGGED, to));
        control.getMouseListeners()[0].mouseReleased(mouse(MouseEvent.MOUSE_RELEASED, to));
    }

    private MouseEvent mouse(int id, Point p) {
        // A left-button event with the button held, click count 1 and no popup trigger.
        return new MouseEvent(component.getGraphControl(), id, 0, InputEvent.BUTTON1_DOWN_MASK, p.x, p.y, 1, false,
                MouseEvent.BUTTON1);
    }

    private void key(String action) {
        // Runs the control's own bound action by name, such as "delete" or "edit", without any key
        // event.
        component.getGraphControl().getActionMap().get(action).actionPerformed(new ActionEvent(component, 0, action));
    }

    /** Dragging from one element to another connects them by the rules of Graph. */
    @Test
    public void draggingFromElementToElementConnectsThem() throws Exception {
        open("connect.bpmn");
        drag(center("o_review"), center("o_notify"));
        // The connection just made is left selected, which is how the test reaches the new edge.
        mxICell flow = graph.getSelectionCell();
        assertTrue(flow.getValue() instanceof SequenceFlow);
        assertEquals("defaultEdge", flow.getStyle());
        assertSame(cell("o_notify"), flow.getTerminal(false));
        // Its parent is laneSales rather than the default parent.
        assertSame(cell("laneSales"), flow.getParent());

        drag(center("c_sendOrder"), center("o_review"));
        assertTrue(graph.getSelectionCell().getValue() instanceof MessageFlow);
        // A flow started from c_sendOrder is a message flow, and it lives at the default parent,
        // outside the lanes.
        assertSame(graph.getDefaultParent(), graph.getSelectionCell().getParent());
        drag(center("o_note"), center("o_notify"));
        assertTrue(graph.getSelectionCell().getValue() instanceof Association);

        // refused with its message: an end event has no outgoing sequence flow; the message needs a display
        assumeFalse(GraphicsEnvironment.isHeadless());
        // Edges are counted first so the check at the end shows the refused drag added none.
        int edges = graph.getEdges(cell("o_review")).size();
        // The answer is registered before the drag because the warning appears during it.
        Ui.Answers answers = Ui.answer(dialog -> assertEquals(
                Resources.message("WarningEndEventMustNotHaveAnyOutgoingSequenceFlows"), Ui.message(dialog)));
        drag(center("o_end"), center("o_review"));
        answers.await();
        assertEquals(edges, graph.getEdges(cell("o_review")).size());
    }

    /** Moving, deleting, folding and editing a label keep the rules of Graph. */
    @Test
    public void editingKeepsTheRulesOfTheDiagram() throws Exception {
        open("edit.bpmn");
        Point review = center("o_review");
        review.translate(-40, -20); // off the middle, where a drag would connect
        // The drag goes 200 pixels straight down, which lands in laneWarehouse.
        drag(review, new Point(review.x, review.y + 200));
        assertSame("moved into the lane below", cell("laneWarehouse"), cell("o_review").getParent());

        graph.setSelectionCell(cell("o_loyalty"));
        key("delete");
        assertNull(cell("o_loyalty"));
        // The second outgoing edge of o_split is the one that led to the deleted task, now ending
        // at o_merge.
        mxICell joined = graph.getOutgoingEdges(cell("o_split")).get(1);
        assertSame("the flows around it are joined", cell("o_merge"), joined.getTerminal(false));
        assertEquals("with the incoming flow's name", "loyal customer", graph.convertValueToString(joined).split("\n")[0]);
        // The joined flow keeps a single bend at (1230, 160).
        assertEquals("and its bend", Arrays.asList(new mxPoint(1230, 160)), joined.getGeometry().getPoints());

        // a sub-process with a boundary event folds to the small box, its children hidden, and back
        mxGeometry damaged = cell("o_damaged").getGeometry();
        // A press at the top-left corner of the folding icon toggles the fold; the same press
        // below unfolds it again.
        Rectangle icon = component.getFoldingIconBounds(graph.getView().getState(cell("o_pack")));
        component.getGraphControl().getMouseListeners()[0].mousePressed(mouse(MouseEvent.MOUSE_PRESSED, icon.getLocation()));
        assertTrue(graph.isCellCollapsed(cell("o_pack")));
        // Collapsed, o_pack keeps its position but shrinks from 300 by 120 to 95 by 65.
        assertEquals(new mxRectangle(450, 100, 95, 65), new mxRectangle(cell("o_pack").getGeometry()));
        // A hidden child has no view state.
        assertNull(graph.getView().getState(cell("p_packItem")));
        assertEquals(cell("o_pack"), cell("o_damaged").getParent());
        component.getGraphControl().getMouseListeners()[0].mousePressed(mouse(MouseEvent.MOUSE_PRESSED, icon.getLocation()));
        assertEquals(new mxRectangle(450, 100, 300, 120), new mxRectangle(cell("o_pack").getGeometry()));
        // The boundary event's offset on its host is the same after folding and unfolding.
        assertEquals(damaged.getOffset(), cell("o_damaged").getGeometry().getOffset());

        graph.setSelectionCell(cell("o_notify"));
        key("edit");
        // The in-place editor opened by "edit" is the graph control's first child component.
        JTextArea text = (JTextArea) component.getGraphControl().getComponent(0);
        text.setText("Notify the customer");
        // The editor's "stop" action applies the typed text to the cell.
        text.getActionMap().get("stop").actionPerformed(null);
        assertEquals("Notify the customer", graph.convertValueToString(cell("o_notify")));
    }
}
