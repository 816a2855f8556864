package com.veltenor.bpmn.graph.swing;

import com.mxgraph.event.GUIEventSource;
import com.mxgraph.event.GuiEventObject;
import com.mxgraph.model.CellValue;
import com.mxgraph.model.mxGeometry;
import com.mxgraph.model.mxICell;
import com.mxgraph.swing.mxGraphComponent;
import com.mxgraph.util.ModelUtil;
import com.mxgraph.util.mxPoint;
import com.veltenor.bpmn.graph.util.GraphUtils;
import com.veltenor.bpmn.graph.view.Graph;
import com.veltenor.bpmn.icon.Icons;
import com.veltenor.bpmn.model.elements.artifacts.Association;
import com.veltenor.bpmn.model.elements.collaboration.MessageFlow;
import com.veltenor.bpmn.model.elements.core.common.SequenceFlow;
import com.veltenor.bpmn.model.elements.data.DataAssociation;
import com.veltenor.bpmn.model.elements.events.BoundaryEvent;
import com.veltenor.bpmn.model.elements.events.Event;
import com.veltenor.bpmn.model.elements.events.EventDefinition;

import java.awt.Cursor;
import java.util.Collection;

/**
 * The BPMN diagram component: edges drawn by the user get the flow element that their style
 * (Graph.adjustEdgeStyle) stands for, and intermediate events dropped onto an activity become
 * boundary events on its border; the lanes of a pool stay stacked when lanes are dropped, moved or
 * deleted.
 */
public class GraphComponent extends mxGraphComponent {

    private static final long serialVersionUID = 1L;

    /**
     * Built lazily on first use because it is made from this component.
     */
    private Cursor connectCursor;

    public GraphComponent(Graph graph) {
        super(graph);
        expandIcon = Icons.EXPAND_NODE;
        collapseIcon = Icons.COLLAPSE_NODE;
        // Runs inside the transaction of the move, so attaching is part of the same change.
        graph.addListener("moveCells", new GUIEventSource.EventListener() {
            @Override
            public void invoke(Object sender, GuiEventObject evt) {
                attachEvents(evt);
                arrangeLanes(evt);
            }
        });
        graph.addListener("removeCells", new GUIEventSource.EventListener() {
            @Override
            public void invoke(Object sender, GuiEventObject evt) {
                arrangeLanes(evt);
            }
        });
    }

    @Override
    public Graph getGraph() {
        return (Graph) graph;
    }

    @Override
    public Cursor getConnectCursor() {
        if (connectCursor == null) {
            connectCursor = GraphUtils.getConnectCursor(this);
        }
        return connectCursor;
    }

    /**
     * Creates the edge with the style Graph gives a connection from source to target and the
     * flow element of that style: sequence flow, message flow, data association or association.
     */
    @Override
    protected mxICell createEdge(mxICell source, mxICell target) {
        // The flow element is picked from the style name, so these names must match what
        // adjustEdgeStyle returns. Any style starting with messageFlow gets a MessageFlow, and any
        // unmatched style gets a SequenceFlow.
        String style = getGraph().adjustEdgeStyle(source, target, null);
        CellValue value;

        if (style.startsWith("messageFlow")) {
            value = new MessageFlow("");
        } else if (style.equals("dataAssociation")) {
            value = new DataAssociation("");
        } else if (style.equals("association") || style.equals("compensationAssociation")) {
            value = new Association("");
        } else {
            value = new SequenceFlow("");
        }

        // Value and style are set after super.createEdge, so they replace whatever the base class
        // gave the edge.
        mxICell edge = super.createEdge(source, target);
        edge.setValue(value);
        edge.setStyle(style);
        return edge;
    }

    /**
     * After lanes were moved, dropped or deleted, stacks the lanes of every pool (GraphUtils) so
     * that no two overlap and each pool is as high (or wide) as its lanes.
     */
    private void arrangeLanes(GuiEventObject evt) {
        @SuppressWarnings("unchecked")
        Collection<mxICell> cells = (Collection<mxICell>) evt.getProperty("cells");
        mxICell lane = null;
        if (cells != null) {
            for (mxICell cell : cells) {
                // Only the first lane found is stretched and sized; the lane offsets of every pool
                // are rearranged anyway.
                if (lane == null && ModelUtil.isLane(cell)) {
                    lane = cell;
                }
            }
        }

        if (lane != null) {
            // A lane may have no parent left, for example after removal; only sizing and offsets
            // run then.
            if (lane.getParent() != null) {
                // the lane reaches to the far end of its parent
                mxGeometry geo = lane.getGeometry().clone();
                mxGeometry parentGeo = lane.getParent().getGeometry();
                if (getGraph().isVerticalSwimlane(lane)) {
                    // Example: parent height 300 and lane y 100 give height 200, so the lane ends
                    // at the parent's far edge.
                    geo.setHeight(parentGeo.getHeight() - geo.getY());
                } else {
                    geo.setWidth(parentGeo.getWidth() - geo.getX());
                }
                graph.getModel().setGeometry(lane, geo);
            }
            GraphUtils.arrangeSwimlaneSize(getGraph(), lane, false, false, false);
            for (mxICell pool : getGraph().getAllPools()) {
                if (getGraph().isVerticalSwimlane(pool)) {
                    GraphUtils.arrangeLaneXOffset(getGraph(), pool);
                } else {
                    GraphUtils.arrangeLaneYOffset(getGraph(), pool);
                }
            }
        }
    }

    /**
     * Puts the moved events that lie in a task, call activity or collapsed sub-process (or on the
     * border of an expanded sub-process) on the nearest point of its border as boundary events:
     * a geometry relative to the host (x and y as fractions of its size, offset by half the
     * event's size) and a BoundaryEvent value with the same name, id and definitions.
     */
    private void attachEvents(GuiEventObject evt) {
        @SuppressWarnings("unchecked")
        Collection<mxICell> cells = (Collection<mxICell>) evt.getProperty("cells");

        if (cells == null) {
            return;
        }

        for (mxICell cell : cells) {
            mxICell host = cell.getParent();
            mxGeometry geo = cell.getGeometry();
            mxGeometry hostGeo = (host != null) ? host.getGeometry() : null;

            if (geo == null || hostGeo == null || !ModelUtil.isEvent(cell) || !(ModelUtil.isTask(host)
                    || ModelUtil.isCallActivity(host) || ModelUtil.isSubProcess(host))) {
                continue;
            }

            double w = hostGeo.getWidth();
            double h = hostGeo.getHeight();
            // centre of the event in the coordinates of the host
            double cx = geo.isRelative() ? geo.getX() * w + geo.getOffset().getX() + geo.getWidth() / 2
                    : geo.getX() + geo.getWidth() / 2;
            double cy = geo.isRelative() ? geo.getY() * h + geo.getOffset().getY() + geo.getHeight() / 2
                    : geo.getY() + geo.getHeight() / 2;
            // Clamped to 0..1, so an event outside the host still snaps to its nearest side.
            // Example: cx 60 with w 120 gives fx 0.5.
            double fx = Math.max(0, Math.min(1, cx / w));
            double fy = Math.max(0, Math.min(1, cy / h));
            double left = fx * w, right = (1 - fx) * w, top = fy * h, bottom = (1 - fy) * h;
            // The distances to the four sides in host coordinates; the smallest picks the side the
            // event snaps to.
            double nearest = Math.min(Math.min(left, right), Math.min(top, bottom));

            // Boundary events always re-snap. Other events are skipped unless they are unconnected
            // intermediate catch events that are not link events. In an expanded sub-process they
            // must also lie near the border: a 30 by 30 event must be within 16 of it.
            if (!ModelUtil.isBoundaryEvent(cell) && (!ModelUtil.isIntermediateEvent(cell)
                    || ModelUtil.isThrowEvent(cell) || ModelUtil.isLinkEvent(cell)
                    || !getGraph().getConnections(cell).isEmpty()
                    || (ModelUtil.isExpandedSubProcess(host)
                    && nearest > Math.max(geo.getWidth(), geo.getHeight()) / 2 + 1))) {
                continue;
            }

            // Ties go left, right, top, bottom, in that order. Only the axis of the chosen side is
            // set to 0 or 1; the other keeps its fraction, so the event stays at the same place
            // along that side.
            if (nearest == left) {
                fx = 0;
            } else if (nearest == right) {
                fx = 1;
            } else if (nearest == top) {
                fy = 0;
            } else {
                fy = 1;
            }

            mxGeometry boundaryGeo = new mxGeometry(fx, fy, geo.getWidth(), geo.getHeight());
            boundaryGeo.setRelative(true);
            // Minus half the size, so the point (fx, fy) on the border is the event's centre.
            boundaryGeo.setOffset(new mxPoint(-geo.getWidth() / 2, -geo.getHeight() / 2));
            boundaryGeo.setAlternateBounds(geo.getAlternateBounds());
            graph.getModel().setGeometry(cell, boundaryGeo);

            // A value that is already a BoundaryEvent is kept. Other events are replaced by a
            // BoundaryEvent with the same name and id.
            if (!(cell.getValue() instanceof BoundaryEvent) && cell.getValue() instanceof Event) {
                Event event = (Event) cell.getValue();
                BoundaryEvent boundary = new BoundaryEvent(event.getName());
                boundary.setId(event.getId());
                for (EventDefinition definition : event.getEventDefinitions()) {
                    boundary.getEventDefinitions().add((EventDefinition) definition.clone());
                }
                graph.getModel().setValue(cell, boundary);
            }
        }
    }
}
