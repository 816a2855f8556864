/*
 * Extends mxGraph so that a BPMN diagram's editing behaviour follows the element kinds ModelUtil
 * recognises in each cell. Labels come from the BPMN element stored as the cell value, and the
 * permission hooks for resizing, moving, dropping and splitting answer per kind. Mutating
 * operations such as splitEdge, foldCells, moveCells, alignCells and distributeCells wrap their
 * changes in model.beginUpdate/endUpdate and fire a GuiEventObject named after the operation. The
 * veto hooks run before any change: moveCells returns null and isValidDropTarget returns false.
 * The backing Definitions live in the GraphModel, and clearBpmnModel empties them together with
 * the element map and external definitions held here.
 */
package com.veltenor.bpmn.graph.view;

import com.mxgraph.event.GuiEventObject;
import com.mxgraph.model.CellValue;
import com.mxgraph.model.Id;
import com.mxgraph.model.mxCell;
import com.mxgraph.model.mxGeometry;
import com.mxgraph.model.mxGraphModel;
import com.mxgraph.model.mxICell;
import com.mxgraph.util.ModelUtil;
import com.mxgraph.util.mxConstants;
import com.mxgraph.util.mxPoint;
import com.mxgraph.util.mxRectangle;
import com.mxgraph.util.mxUtils;
import com.mxgraph.view.Stylesheet;
import com.mxgraph.view.mxCellState;
import com.mxgraph.view.mxGraph;
import com.veltenor.bpmn.graph.model.GraphModel;
import com.veltenor.bpmn.graph.util.GraphUtils;
import com.veltenor.bpmn.model.elements.XMLElement;
import com.veltenor.bpmn.model.elements.artifacts.Association;
import com.veltenor.bpmn.model.elements.artifacts.TextAnnotation;
import com.veltenor.bpmn.model.elements.core.common.SequenceFlow;
import com.veltenor.bpmn.model.elements.core.foundation.BaseElement;
import com.veltenor.bpmn.model.elements.core.infrastructure.Definitions;
import com.veltenor.bpmn.model.elements.data.DataAssociation;
import com.veltenor.bpmn.model.elements.data.DataInput;
import com.veltenor.bpmn.model.elements.data.DataObject;
import com.veltenor.bpmn.model.elements.data.DataObjectReference;
import com.veltenor.bpmn.model.elements.data.DataOutput;
import com.veltenor.bpmn.model.elements.data.DataStoreReference;
import com.veltenor.bpmn.model.elements.data.ItemAwareElement;
import com.veltenor.bpmn.utils.Constants;
import com.veltenor.collection.Util;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Element;

public class Graph extends mxGraph {

    /**
     * Element lookup by Id. The map instance is final: setBpmnElementMap refills it in place and
     * clearBpmnModel empties it.
     */
    private final Map<Id, XMLElement> bpmnElementMap = new HashMap<>();
    /**
     * Definitions keyed by a string, emptied together with the model and the element map by
     * clearBpmnModel.
     */
    private final Map<String, Definitions> externalDefinitions = new HashMap<>();

    /**
     * These settings keep edges attached while their terminals move, forbid edges with a missing
     * end, allow at most one edge between the same two cells and keep edges drawn above vertices.
     * The grid size, and whether edges may serve as terminals, come from Constants.SETTINGS.
     */
    public Graph(mxGraphModel model, Stylesheet stylesheet) {
        super(model, stylesheet);
        setVertexLabelsMovable(true);
        setResetViewOnRootChange(false);
        // While this stays false, the disconnect flag that moveCells passes to cellsMoved is
        // false.
        setDisconnectOnMove(false);
        setAllowDanglingEdges(false);
        setResetEdgesOnConnect(false);
        setMultigraph(false);
        // Edges can connect to other edges only when the "connectableEdge" setting is exactly "1";
        // a missing setting counts as "0".
        setConnectableEdges(Constants.SETTINGS.getProperty("connectableEdge", "0").equals("1"));
        setCellsDisconnectable(false);
        setKeepEdgesInForeground(true);
        // The "gridSize" setting defaults to 5. A value that is not an integer makes
        // Integer.parseInt throw NumberFormatException, and construction fails.
        setGridSize(Integer.parseInt(Constants.SETTINGS.getProperty("gridSize", "5")));
    }

    /**
     * @return the BPMN Model of this graph
     */
    public final Definitions getBpmnModel() {
        // The Definitions belong to the GraphModel, not to this view; clearBpmnModel and the data
        // store labels in convertValueToString both reach them through this getter.
        return getModel().getBpmnModel();
    }

    /**
     * Empties the Definitions, the external definitions and the element map, then sets the model's
     * name to an empty string.
     */
    public void clearBpmnModel() {
        getBpmnModel().clear();
        externalDefinitions.clear();
        bpmnElementMap.clear();
        getBpmnModel().setName("");
    }

    /**
     * Set up XMLElement ID - BPMN Element mapping.
     * @param bpmnElementMap
     */
    public final void setBpmnElementMap(Map<Id, XMLElement> bpmnElementMap) {
        // Entries are copied into the existing map, so later changes to the argument don't show up
        // here. A null argument fails in putAll after the map has already been emptied.
        this.bpmnElementMap.clear();
        this.bpmnElementMap.putAll(bpmnElementMap);
    }

    @Override
    public GraphModel getModel() {
        // Narrows the inherited model field. A model passed to the constructor that isn't a
        // GraphModel makes this throw ClassCastException.
        return (GraphModel) model;
    }

    /**
     * Builds the displayed label from the cell's BPMN element, testing the most specific kinds
     * first. Cells that aren't mxCell, and values that are neither a DOM Element nor a
     * BaseElement, get mxGraph's default text.
     */
    @Override
    public String convertValueToString(mxICell cell) {
        if (cell instanceof mxCell) {
            Object value = cell.getValue();
            String name = null;

            if (value instanceof Element) {
                Element elt = (Element) value;
                // A DOM Element value shows its "value" attribute.
                name = elt.getAttribute("value");
                return name;
            }

            if (value instanceof BaseElement) {
                if (value instanceof TextAnnotation) {
                    // Text annotations show their "text" attribute instead of a name.
                    return ((BaseElement) value).get("text").toValue();
                }

                if ((value instanceof Association) || (value instanceof DataAssociation)) {
                    // Associations and data associations carry no label, which matches
                    // isCellEditable refusing to edit them.
                    return "";
                }

                if (value instanceof DataStoreReference) {
                    // A data store reference shows the name of the data store it references in the
                    // Definitions; an empty reference gives an empty label.
                    Id dsRef = ((DataStoreReference) value).getDataStoreRef();
                    if (dsRef.isEmpty())
                        return "";

                    return getBpmnModel().getDataStore(dsRef).getName();
                }

                // Item-aware values show a name plus an optional state in brackets on a second
                // line. For a data object reference both come from the referenced DataObject; for
                // a data input or output they come from the element itself. Example: name "Order"
                // with state "approved" gives "Order\n[approved]", and an empty state gives just
                // "Order".
                if (value instanceof ItemAwareElement) {
                    String dataState = null;
                    if (value instanceof DataObjectReference) {
                        DataObject obj = ((DataObjectReference) value).getRefDataObject();
                        // A reference whose DataObject can't be resolved shows an empty label.
                        if (obj == null)
                            return "";

                        name = obj.getName();
                        dataState = obj.getDataState();
                    }
                    else if ((value instanceof DataInput) || (value instanceof DataOutput)) {
                        name = ((BaseElement) value).get("name").toValue();
                        dataState = ((ItemAwareElement) value).getDataState();
                    }

                    if ((dataState == null) || (dataState.length() == 0))
                        return name;
                    else
                        return name + "\n[" + dataState + "]";
                }

                // A conditional sequence flow shows its condition expression under its name, or
                // the expression alone when the name is empty. Example: name "yes" with expression
                // "x > 3" gives "yes\nx > 3".
                if (ModelUtil.isConditionalSequenceFlow(cell)) {
                    name = ((BaseElement) value).get("name").toValue();
                    String expression = ((SequenceFlow) value).getConditionExpression().toValue();
                    if (name.length() == 0)
                        return expression;
                    else
                        return name + "\n" + expression;
                }

                // Every other BaseElement shows its "name" attribute.
                return ((BaseElement) value).get("name").toValue();
            }
        }
        return super.convertValueToString(cell);
    }

    /**
     * Stores an edited label in the cell's CellValue and hands the value back through
     * model.setValue inside one update, so the edit goes through the model. "labelChanged" is
     * fired only when the new text is not null.
     */
    @Override
    public void cellLabelChanged(mxICell cell, String newValue, boolean autoSize) {

        if (cell == null)
            return;

        CellValue value = cell.getValue();

        if (value == null)
            return;

        // Clearing the label of a link event is ignored, so a link event keeps its name.
        if (Util.isEmpty(newValue) && ModelUtil.isLinkEvent(cell))
            return;

        // An unchanged label returns before the update, so it produces neither a model change nor
        // an event.
        if (Util.equals(newValue, value.getLabel()))
            return;

        model.beginUpdate();

        value.setLabel(newValue);
        // The same CellValue instance, already changed in place, is passed back to the model so
        // that the model registers the new label.
        model.setValue(cell, value);

        model.endUpdate();

        if (newValue != null)
            fireEvent(new GuiEventObject("labelChanged", "cells", Util.oneElementList(cell)));
    }

    /**
     * The lane can be moved, if Pool.size() > 1
     *
     * @param cell
     * @return
     */
    public boolean isLaneMovable(mxICell cell) {
        // the lane can't be moved, if it is the only lane
        if (ModelUtil.isLane(cell) && (model.getChildCount(ModelUtil.getParent(cell)) > 1))
            return true;
        // The test counts every child of the lane's parent, not only lanes. A cell that is not a
        // lane returns false.
        return false;
    }

    /**
     * @see com.mxgraph.view.mxGraph#isLabelMovable(com.mxgraph.model.mxICell)
     */
    @Override
    public boolean isLabelMovable(mxICell cell) {
        // The cell must be unlocked. Edge labels follow isEdgeLabelsMovable. Vertex labels move
        // only for gateways, events, data objects, inputs, outputs, stores, messages and image
        // artifacts, and only while isVertexLabelsMovable holds, which the constructor turns on;
        // task and subprocess labels stay fixed.
        return !isCellLocked(cell) &&
                ((ModelUtil.isEdge(cell) && isEdgeLabelsMovable()) || ((ModelUtil.isGateway(cell) || ModelUtil.isEvent(cell) || ModelUtil.isDataObject(cell) || ModelUtil.isDataInput(cell) || ModelUtil.isDataOutput(cell) || ModelUtil.isDataStore(cell)
                || ModelUtil.isMessage(cell) || isImageArtifact(cell)) && isVertexLabelsMovable()));
    }

    @Override
    public boolean isCellEditable(mxICell cell) {
        // Associations and data associations are the only cells refused editing. Every other cell
        // is reported editable without consulting mxGraph's default rule.
        if (ModelUtil.isAssociation(cell) || ModelUtil.isDataAssociation(cell))
            return false;
        return true;
    }

    /**
     * @see com.mxgraph.view.mxGraph#isCellResizable(com.mxgraph.model.mxICell)
     */
    @Override
    public boolean isCellResizable(mxICell cell) {
        // Fixed-size kinds (data objects, inputs, outputs, stores, messages, events and gateways)
        // can't be resized, nor can lanes or automatic pools that contain lanes. A cell with no
        // style string skips these checks and goes straight to mxGraph's rule.
        if ((cell.getStyle() != null)
                && ((ModelUtil.isLane(cell) && hasChildLane(cell))
                || (isAutoPool(cell) && (hasChildLane(cell)))
                || ModelUtil.isDataObject(cell) || ModelUtil.isDataInput(cell)
                || ModelUtil.isDataOutput(cell) || ModelUtil.isDataStore(cell) || ModelUtil.isMessage(cell) || ModelUtil.isEvent(cell) || ModelUtil.isGateway(cell))) {
            return false;
        }
        return super.isCellResizable(cell);
    }

    /**
     * @see com.mxgraph.view.mxGraph#isCellMovable(com.mxgraph.model.mxICell)
     */
    @Override
    public boolean isCellMovable(mxICell cell) {
        // a lane with more than one child can't be moved
        if (ModelUtil.isLane(cell) && (model.getChildCount(cell) > 1))
            return false;

        // Boundary events and messages count as movable even where mxGraph's own test refuses.
        return super.isCellMovable(cell) || ModelUtil.isBoundaryEvent(cell) || ModelUtil.isMessage(cell);
    }

    /**
     * Checks whether the given cells may be dropped into the target.
     *
     * @param target
     * @param cells
     * @return
     */
    @Override
    public boolean isValidDropTarget(mxICell target, Collection<mxICell> cells) {
        // With no cells given, the current selection is checked. Most rules below look only at the
        // cell Util.first picks, and getSelectionCells puts a vertex there whenever one is
        // selected.
        if (cells == null)
            cells = getSelectionCells();

        // A swimlane that is already a child of the target passes the first rule below, so it can
        // be repositioned inside its own container.
        mxICell first = Util.first(cells);

        /* dropping a swimlane into a swimlane holding flow elements */
        if (hasChildNonLane(target) && isSwimlane(first) && ModelUtil.getParent(first) != target)
            return false;

        /* dropping a non-swimlane into a swimlane holding lanes */
        if (hasChildLane(target) && !isSwimlane(first))
            return false;

        /* dropping a swimlane into a subprocess */
        if (ModelUtil.isSubProcess(target) && isSwimlane(first))
            return false;

        /* dropping something into a collapsed swimlane */
        if (ModelUtil.isCollapsed(target) && isSwimlane(target))
            return false;

        /* dropping a pool into a swimlane */
        if (isSwimlane(target) && ModelUtil.isPool(first))
            return false;

        /* dropping something into a collapsed subprocess */
        if (ModelUtil.isCollapsedSubProcess(target)) {
            return false;
        }
        /*
         * a connected cell, a link event or a throw event can't be attached to an activity
         */
        if ((ModelUtil.isTask(target) || ModelUtil.isCallActivity(target) || ModelUtil.isCollapsedSubProcess(target)) && (getConnections(first).size() > 0 || ModelUtil.isLinkEvent(first) || ModelUtil.isThrowEvent(first)))
            return false;

        /*
         * a task or call activity only accepts a single intermediate event while it has at most three children
         */
        if ((ModelUtil.isTask(target) || ModelUtil.isCallActivity(target)) && !((model.getChildCount(target) <= 3) && ModelUtil.isIntermediateEvent(first) && (cells.size() <= 1)))
            return false;

        /*
         * only end events or none events may be dropped into
         * a collapsed subprocess
         */
        if (ModelUtil.isCollapsedSubProcess(target)
                && (!ModelUtil.isEvent(first)
                || (ModelUtil.isStartEvent(first) && !(ModelUtil.isNoneEvent(first))) || (ModelUtil.isThrowEvent(first) && !ModelUtil.isEndEvent(first) && !ModelUtil.isNoneEvent(first)))) {
            return false;
        }
        /*
         * an intermediate event can't be dropped onto a receive task following an event gateway
         */
        if (ModelUtil.isReceiveTask(target) && ModelUtil.isIntermediateEvent(first)) {
            // A receive task rejects intermediate events when its first incoming edge starts at an
            // event-based gateway; only that first edge is examined.
            List<mxICell> edges = getIncomingEdges(target);
            if ((edges.size() > 0) && (ModelUtil.isEventGateway(ModelUtil.getTerminal(edges.get(0), true)))) {
                return false;
            }
        }

        // boundary event can only be dropped in its hosting task
        if (ModelUtil.isBoundaryEvent(first) && (ModelUtil.getParent(first) != target))
            return false;

        // Group artifacts may only be dropped into subprocesses.
        if (ModelUtil.isGroupArtifact(first) && !ModelUtil.isSubProcess(target))
            return false;

        /* an annotation can't be dropped into its own descendant */
        if (ModelUtil.isAnnotation(first) && ModelUtil.isAncestor(first, target))
            return false;

        /* a subprocess or swimlane can't be dropped into its own descendant */
        if (cells != null)
            for (mxICell c : cells) {
                // Unlike the rules above, this loop checks every dragged cell, not only the first.
                if (ModelUtil.isSubProcess(c) && ModelUtil.isSubProcess(target) && ModelUtil.isAncestor(c, target))
                    return false;

                if (isSwimlane(c) && isSwimlane(target) && ModelUtil.isAncestor(c, target))
                    return false;
            }

        // a message can only be dropped onto a message flow or the plane
        if (!ModelUtil.isMessageFlow(target) && !isPlane(target) && ModelUtil.isMessage(first))
            return false;

        // a message flow holds at most one message
        if (ModelUtil.isMessageFlow(target) && (model.getChildCount(target) > 0))
            return false;

        // The remaining cases accept a split target, a message onto a message flow, or any
        // non-edge target that is a swimlane, a subprocess, a task or call activity receiving an
        // intermediate event, or an expanded cell that already has children. A drop onto the first
        // dragged cell itself is refused.
        return (target != null
                && cells != null
                && target != first
                && ((isSplitEnabled() && isSplitTarget(target, cells))
                || (ModelUtil.isMessageFlow(target) && ModelUtil.isMessage(first))
                || (!ModelUtil.isEdge(target) && (isSwimlane(target) ||
                (ModelUtil.isTask(target) && ModelUtil.isIntermediateEvent(first)) ||
                (ModelUtil.isCallActivity(target) && ModelUtil.isIntermediateEvent(first)) ||
                ModelUtil.isSubProcess(target) ||
                ((model.getChildCount(target) > 0) && !isCellCollapsed(target))))));
    }

    /**
     * Only a single flow node can split a sequence flow.
     */
    @Override
    public boolean isSplitTarget(mxICell target, Collection<mxICell> cells) {
        // Message flows, compensation associations, data associations and associations are never
        // split here. Only a single dragged cell that isn't an artifact, swimlane, start or end
        // event, or data element reaches mxGraph's geometric split test; a drag of several cells,
        // or of none, returns false.
        if (ModelUtil.isMessageFlow(target) ||
                isCompensationAssociation(target) ||
                ModelUtil.isDataAssociation(target) ||
                ModelUtil.isAssociation(target)) {
            return false;
        }

        if (cells != null && cells.size() == 1) {
            mxICell c = Util.first(cells);
            if (ModelUtil.isArtifact(c) ||
                    isSwimlane(c) ||
                    ModelUtil.isStartEvent(c) ||
                    ModelUtil.isEndEvent(c) ||
                    ModelUtil.isDataObject(c) ||
                    ModelUtil.isDataInput(c) ||
                    ModelUtil.isDataOutput(c) ||
                    ModelUtil.isDataStore(c)) {
                return false;
            } else
                return super.isSplitTarget(target, cells);
        }
        return false;
    }

    /**
     * Inserts a dropped flow node into a sequence flow. The node is moved by dx, dy into the
     * edge's parent, two clones of the edge connect source to node and node to target, and the
     * original edge is removed; that removed edge is the return value. A dragged message refuses
     * the split and gets null.
     */
    @Override
    public mxICell splitEdge(mxICell edge, Collection<mxICell> cells, double dx, double dy) {
        mxICell cell = Util.first(cells);

        if (ModelUtil.isMessage(cell))
            return null;

        // A subprocess dropped on a flow receives 85 by 55 alternate bounds and is folded first,
        // so it enters the flow at that collapsed size. This fold is its own update and finishes
        // before the split's update begins.
        if (ModelUtil.isSubProcess(cell)) {
            mxGeometry geo = cell.getGeometry();
            geo.setAlternateBounds(new mxRectangle(0, 0, 85, 55));
            model.setGeometry(cell, geo);

            foldCells(true, false, Util.oneElementList(cell));
        }

        mxICell parent = ModelUtil.getParent(edge);
        mxICell source = ModelUtil.getTerminal(edge, true);
        mxICell target = ModelUtil.getTerminal(edge, false);

        model.beginUpdate();

        try {

            // The cells are moved before they are added, so they arrive at the drop offset and are
            // appended after the parent's existing children.
            cellsMoved(cells, dx, dy, false, false);
            cellsAdded(cells, parent, model.getChildCount(parent), null, null, true);

            // Each half of the split flow is a separate clone of the original edge.
            mxICell leftEdge = cloneCells(Util.oneElementList(edge)).get(0);
            mxICell rightEdge = cloneCells(Util.oneElementList(edge)).get(0);

            cellsAdded(Util.oneElementList(leftEdge), parent, model.getChildCount(parent), source, cell, true);
            cellsAdded(Util.oneElementList(rightEdge), parent, model.getChildCount(parent), cell, target, true);

            // The original edge is removed only after both halves are connected, all inside one
            // update, so listeners see a single combined change when it ends.
            removeCells(Util.oneElementList(edge), true);

            fireEvent(new GuiEventObject("splitEdge", "edge", edge, "cells", cells, "dx", dx, "dy", dy));
        } finally {
            model.endUpdate();
        }
        return edge;
    }

    /**
     * Collapses or expands cells. A null list means the foldable selection cells, and an empty
     * result returns null. The kind of the first cell decides the extra work: subprocesses get a
     * vertical label alignment and repositioned boundary events, swimlanes get their horizontal
     * style toggled and alternate bounds created. cellsFolded then swaps the bounds for the whole
     * list.
     */
    @Override
    public List<mxICell> foldCells(boolean collapse, boolean recurse, List<mxICell> cells) {
        if (cells == null) {
            cells = getFoldableCells(getSelectionCells(), collapse);

            if (Util.isEmpty(cells))
                return null;
        }

        model.beginUpdate();
        try {
            mxICell cell = cells.get(0);
            if (ModelUtil.isSubProcess(cell)) {
                List<mxICell> selectedCells = cells;
                // The branch depends on the first cell's current state, not on the collapse flag,
                // so this branch handles expanding a collapsed subprocess.
                if (ModelUtil.isCollapsedSubProcess(cell)) {
                    // Expanded subprocesses show their label at the top; collapsed ones show it in
                    // the middle.
                    setCellStyles(mxConstants.STYLE_VERTICAL_ALIGN, "top", selectedCells);

                    // for attached events when in collapsed state
                    if (getAttechedEventCount(cell) > 0) {

                        // Each boundary event's alternate bounds hold two offsets. Their x and y
                        // keep the event's position on the collapsed box, while height and width
                        // keep the x and y of its position on the expanded box. Expanding saves
                        // the current offset into x and y and restores the offset from height and
                        // width.
                        for (mxICell eventCell : getAttechedEvents(cell)) {
                            mxGeometry eventGeo = ModelUtil.getGeometry(eventCell).clone();
                            mxRectangle alterBounds = eventGeo.getAlternateBounds();

                            if (alterBounds != null) {
                                alterBounds.setX(eventGeo.getOffset().getX());
                                alterBounds.setY(eventGeo.getOffset().getY());
                                // Height carries the x and width the y of the expanded offset,
                                // mirroring how the collapsing branch stores them. Example: height
                                // 40 and width 0 put the event back at offset (40, 0).
                                mxPoint offset = new mxPoint(alterBounds.getHeight(), alterBounds.getWidth());

                                eventGeo.setOffset(offset);
                                model.setGeometry(eventCell, eventGeo);
                            }
                        }
                    }
                } else {
                    setCellStyles(mxConstants.STYLE_VERTICAL_ALIGN, "middle", selectedCells);

                    // for attached events in expanded state
                    if (getAttechedEventCount(cell) > 0) {
                        // These are the alternate bounds that swapBounds in cellsFolded turns into
                        // the collapsed size.
                        mxGeometry geo = cell.getGeometry();
                        mxRectangle rect = geo.getAlternateBounds();
                        // The alternate (collapsed) bounds are raised to 95 by 65, the largest
                        // collapsed size of ModelUtil.isCollapsedSubProcess, so the collapsed box
                        // has room for the attached events; if either side is at most the limit,
                        // both sides are overwritten.
                        if (rect != null && (rect.getHeight() <= 65 || rect.getWidth() <= 95)) {

                            rect.setHeight(65);
                            rect.setWidth(95);
                            geo.setAlternateBounds(rect);

                            model.setGeometry(cell, geo);
                        }
                        for (mxICell eventCell : getAttechedEvents(cell)) {
                            mxGeometry eventGeo = ModelUtil.getGeometry(eventCell).clone();
                            mxRectangle alterBounds = eventGeo.getAlternateBounds();
                            Point offset;

                            // On an event's first collapse, its expanded offset is saved (x into
                            // height, y into width) and a collapsed position is picked by side. An
                            // event at geometry x 1, or at y 0 with a negative x offset, keeps its
                            // x offset and gets y 10. One at geometry y 1, or at x 0 with a
                            // negative y offset, gets x 50 and keeps its y offset. Any other event
                            // gets (0, 0) from the new rectangle.
                            if (alterBounds == null) {
                                alterBounds = new mxRectangle();
                                alterBounds.setHeight(eventGeo.getOffset().getX());
                                alterBounds.setWidth(eventGeo.getOffset().getY());

                                if ((eventGeo.getX() == 1)
                                        || ((eventGeo.getY() == 0.0) && (eventGeo.getOffset().getX() < 0.0))) {
                                    alterBounds.setX(eventGeo.getOffset().getX());
                                    alterBounds.setY(10);

                                }
                                else if ((eventGeo.getY() == 1)
                                        || ((eventGeo.getX() == 0.0) && (eventGeo.getOffset().getY() < 0.0))) {
                                    alterBounds.setX(50);
                                    alterBounds.setY(eventGeo.getOffset().getY());
                                }

                                offset = alterBounds.getPoint();
                                eventGeo.setAlternateBounds(alterBounds);
                            } else {
                                // Later collapses refresh the saved expanded offset and reuse the
                                // collapsed position kept in x and y.
                                alterBounds.setWidth(eventGeo.getOffset().getY());
                                alterBounds.setHeight(eventGeo.getOffset().getX());

                                offset = eventGeo.getAlternateBounds().getPoint();
                            }

                            // The geometry was cloned before editing, and model.setGeometry
                            // records the change through the model.
                            eventGeo.setOffset(new mxPoint(offset));
                            model.setGeometry(eventCell, eventGeo);
                        }
                    }
                }
            } else if (isSwimlane(cell)) {
                // Every cell in the list has its horizontal style flag toggled, while only the
                // first cell's alternate bounds are examined.
                toggleCellStyles(mxConstants.STYLE_HORIZONTAL, true, cells);
                mxGeometry geo = ModelUtil.getGeometry(cell);
                mxRectangle rect = geo.getAlternateBounds();
                // Alternate bounds are created only when missing. They keep the cell's position
                // and its length along the lane. The cross-axis size is a third of
                // Constants.SWIMLANE_SIZE when collapsing, or getMinSwimlaneSize when expanding;
                // it is the width for vertical lanes and the height for horizontal ones.
                if (rect == null) {
                    if (isVerticalSwimlane(cell)) {
                        rect = new mxRectangle(geo.getX(), geo.getY(), (collapse) ? Constants.SWIMLANE_SIZE / 3 : getMinSwimlaneSize(cell), geo.getHeight());
                        geo.setAlternateBounds(rect);
                        model.setGeometry(cell, geo);
                    } else {
                        rect = new mxRectangle(geo.getX(), geo.getY(), geo.getWidth(), (collapse) ? Constants.SWIMLANE_SIZE / 3 : getMinSwimlaneSize(cell));
                        geo.setAlternateBounds(rect);
                        model.setGeometry(cell, geo);
                    }
                }
            }
            // cellsFolded runs inside the same update, so the style, offset and bounds changes
            // reach listeners together. refresh follows endUpdate, so the view is redrawn once,
            // after the update closes.
            cellsFolded(cells, collapse, recurse);
            fireEvent(new GuiEventObject("foldCells", "cells", cells, "collapse", collapse, "recurse", recurse));
        } finally {
            model.endUpdate();
        }
        refresh();

        return cells;
    }

    /**
     * Handles each cell whose collapsed state differs from the collapse flag: cells other than
     * subprocesses get the model's collapsed flag, every such cell has its geometry and alternate
     * bounds swapped, and parents are extended to fit. Cells already in the requested state are
     * skipped, so a repeated call changes nothing.
     */
    @Override
    public void cellsFolded(List<mxICell> cells, boolean collapse, boolean recurse) {
        if (Util.isEmpty(cells))
            return;

        model.beginUpdate();
        try {
            for (mxICell c : cells)
                if (collapse != isCellCollapsed(c)) {
                    // Subprocesses are left out of model.setCollapsed; for them only the bounds
                    // are swapped here.
                    if (!ModelUtil.isSubProcess(c))
                        model.setCollapsed(c, collapse);
                    swapBounds(c, collapse);

                    if (isExtendParent(c))
                        extendParent(c);

                    // The child vertices of an expanded subprocess then extend it and are
                    // constrained into it, so the reopened box fits its content.
                    if (ModelUtil.isExpandedSubProcess(c)) {
                        for (mxICell cell : getChildVertices(c))
                            if (isExtendParent(cell)) {
                                extendParent(cell);
                                constrainChild(cell);
                            }
                    }

                    // With recurse, descendants fold the same way through a nested call, whose own
                    // update nests inside this one.
                    if (recurse) {
                        List<mxICell> children = mxGraphModel.getChildren(model, c);
                        cellsFolded(children, collapse, recurse);
                    }
                }
            fireEvent(new GuiEventObject("cellsFolded", "cells", cells, "collapse", collapse, "recurse", recurse));
        } finally {
            model.endUpdate();
        }
    }

    /**
     * Removes each cell and deletes its connections that aren't in the removal set. When the set
     * is exactly a node plus its two sequence flows and the node sits between an incoming and an
     * outgoing flow, a clone of the incoming flow reconnects predecessor and successor. Example:
     * removing task B together with A→B and B→C leaves a new flow A→C.
     */
    @Override
    protected void cellsRemoved(Collection<mxICell> cells) {
        if (Util.isEmpty(cells))
            return;

        for (mxICell cell : cells) {
            // The set is rebuilt for each cell and serves only for membership tests.
            Collection<mxICell> cellSet = new HashSet<>();
            cellSet.addAll(cells);

            List<mxICell> edges = getConnections(cell);
            for (mxICell edge : edges) {
                if (!cellSet.contains(edge))
                    removeCells(Util.oneElementList(edge), true);
            }

            // Bridging needs exactly two sequence flows, one ending at the cell and one starting
            // at it, in either list order.
            if ((edges.size() == 2)
                    && ModelUtil.isSequenceFlow(edges.get(0))
                    && ModelUtil.isSequenceFlow(edges.get(1))) {
                mxICell source = null;
                mxICell target = null;
                mxICell edge = null;
                mxICell parent = null;
                if ((ModelUtil.getTerminal(edges.get(0), false) == cell)
                        && (ModelUtil.getTerminal(edges.get(1), true) == cell)) {
                    source = ModelUtil.getTerminal(edges.get(0), true);
                    target = ModelUtil.getTerminal(edges.get(1), false);
                    parent = ModelUtil.getParent(edges.get(0));
                    edge = cloneCells(Util.oneElementList(edges.get(0))).get(0);
                } else if ((ModelUtil.getTerminal(edges.get(0), true) == cell)
                        && (ModelUtil.getTerminal(edges.get(1), false) == cell)) {
                    source = ModelUtil.getTerminal(edges.get(1), true);
                    target = ModelUtil.getTerminal(edges.get(0), false);
                    parent = ModelUtil.getParent(edges.get(1));
                    edge = cloneCells(Util.oneElementList(edges.get(1))).get(0);
                }

                // The edge stays null when both flows point the same way relative to the cell, and
                // a removal set of any size other than three skips the bridge.
                if ((edge != null)
                        && (cells.size() == 3)) {
                    cellsAdded(Util.oneElementList(edge), parent, model.getChildCount(parent), source, target, true);
                }
            }
            // The cell itself is removed only after its connections are handled; "cellsRemoved" is
            // fired once for the whole collection.
            model.remove(cell);
        }
        fireEvent(new GuiEventObject("cellsRemoved", "cells", cells));
    }

    /**
     * Checks every cell against BPMN containment rules and returns null, before the move's update,
     * when any rule fails. When all pass, the cells are moved or copied in one update, with extra
     * reparenting logic. Some passing checks already act before that update: they set a swimlane's
     * connectable flag and may grow a host's geometry.
     */
    @Override
    public Collection<mxICell> moveCells(Collection<mxICell> cells, double dx, double dy, boolean clone, mxICell target, Point location) {
        Object previous_parent = null;
        // a boundary event or attached message can't be cloned alone
        if (clone && (cells.size() == 1)) {
            if (ModelUtil.isBoundaryEvent(Util.first(cells)) || ModelUtil.isAttachedMessage(Util.first(cells)))
                return null;
        }

        for (mxICell cell : cells) {
            // The edges examined are the cell's connections plus those of boundary events on any
            // moved cell, and those events count as moved because their hosts carry them along.
            List<mxICell> edges = getConnections(cell);
            Set<mxICell> movedEdges = new HashSet<>(edges);
            Set<mxICell> movedCells = new HashSet<>(cells);

            for (mxICell movedCell : cells) {
                if (getAttechedEventCount(movedCell) > 0) {
                    for (mxICell event : getAttechedEvents(movedCell)) {
                        movedEdges.addAll(new HashSet<>(getConnections(event)));
                        movedCells.add(event);
                    }
                }
            }

            if (!ModelUtil.isBoundaryEvent(cell)) {
                if (!movedEdges.isEmpty()) {
                    // Containers are compared after skipping lanes, and getParentCell skips a
                    // boundary event's host, so a move between lanes of one pool counts as staying
                    // in that pool.
                    mxICell moveTarget = (target == null) ? getDefaultParent() : target;
                    while (ModelUtil.isLane(moveTarget)) {
                        moveTarget = getParentCell(moveTarget);
                    }
                    for (mxICell edge : movedEdges) {
                        mxICell src = ModelUtil.getTerminal(edge, true);
                        mxICell srcParent = getParentCell(src);
                        while (ModelUtil.isLane(srcParent)) {
                            srcParent = getParentCell(srcParent);
                        }
                        mxICell tgt = ModelUtil.getTerminal(edge, false);
                        mxICell tgtParent = getParentCell(tgt);
                        while (ModelUtil.isLane(tgtParent)) {
                            tgtParent = getParentCell(tgtParent);
                        }

                        // A sequence flow may remain only if both its ends move, or if both ends
                        // already sit in the target container. Example: dragging one task from
                        // pool P into pool Q while its flow partner stays in P is refused.
                        if (ModelUtil.isSequenceFlow(edge)) {
                            if (!(movedCells.contains(src) && movedCells.contains(tgt)) && !(srcParent == moveTarget && tgtParent == moveTarget)) {
                                return null;
                            }
                        } else if (ModelUtil.isMessageFlow(edge)) {
                            // A moved end of a message flow must already belong to the target
                            // container, so a message flow can't follow its node into another
                            // container.
                            if ((movedCells.contains(src) && srcParent != moveTarget) || (movedCells.contains(tgt) && tgtParent != moveTarget)) {
                                return null;
                            }
                        }
                    }
                }
            }

            // All cells must share one parent: the first cell sets it, and any differing parent
            // refuses the move.
            mxICell parent = ModelUtil.getParent(cell);
            if (previous_parent == null) {
                previous_parent = parent;
            } else if (previous_parent != parent) {
                return null;
            }

            // An event subprocess accepts no start event from outside when it already has one, and
            // a start event can't leave its event subprocess.
            if (ModelUtil.isEventSubProcess(target) && ModelUtil.isStartEvent(cell) && hasStartEvent(target) && (ModelUtil.getParent(cell) != target)) {
                return null;
            }

            if (ModelUtil.isStartEvent(cell) && ModelUtil.isEventSubProcess(ModelUtil.getParent(cell)) && (ModelUtil.getParent(cell) != target)) {
                return null;
            }

            // Cancel end events go only into transaction subprocesses, and ad-hoc subprocesses
            // accept neither start nor end events.
            if (ModelUtil.isCancelEndEvent(cell) && !ModelUtil.isTransactionSubProcess(target)) {
                return null;
            }

            if (ModelUtil.isAdhocSubProcess(target)) {
                if (ModelUtil.isStartEvent(cell))
                    return null;
            }
            if (ModelUtil.isAdhocSubProcess(target)) {
                if (ModelUtil.isEndEvent(cell))
                    return null;
            }

            // data input/output can't be moved into a subprocess
            if (ModelUtil.isSubProcess(target)) {
                if (ModelUtil.isDataInput(cell) || ModelUtil.isDataOutput(cell))
                    return null;
            }
            previous_parent = ModelUtil.getParent(cell);

            if (isSwimlane(cell)) {

                if ((target == null) || isPlane(target)) {
                    // Moving a swimlane onto the plane, or with no target, refuses lanes and makes
                    // a pool connectable. Moving it into another swimlane requires the same
                    // orientation and makes it non-connectable.
                    if (ModelUtil.isLane(cell))
                        return null;
                    ((mxCell) cell).setConnectable(true);
                } else if (isSwimlane(target)) {
                    if (isVerticalSwimlane(cell) && !isVerticalSwimlane(target) || !isVerticalSwimlane(cell) && isVerticalSwimlane(target)) {
                        return null;
                    }
                    ((mxCell) cell).setConnectable(false);
                }
            } else {
                // A copied edge must be copied together with both of its terminals.
                if (clone && ModelUtil.isEdge(cell)) {
                    mxCell flow = (mxCell) cell;
                    if (!cells.contains(flow.getSource()) || !cells.contains(flow.getTarget())) {
                        return null;
                    }
                }

                // Boundary events stay with their host: the target becomes the host for the rest
                // of the method, including the reparenting below.
                if (ModelUtil.isBoundaryEvent(cell) && target != ModelUtil.getParent(cell)) {
                    target = ModelUtil.getParent(cell);
                }

                // Dropping a non-boundary event onto a task, a call activity other than the
                // current root, or a collapsed subprocess with fewer than four attached children
                // grows a host of width 85 or less by 5 on each side through grow. Example: 85 by
                // 55 becomes 95 by 65.
                if ((ModelUtil.isTask(target) || (ModelUtil.isCallActivity(target) && (target != getCurrentRoot()) || ModelUtil.isCollapsedSubProcess(target))) && (ModelUtil.isEvent(cell) && !ModelUtil.isBoundaryEvent(cell)) && (getAttechedEventCount(target) < 4)) {
                    mxCell subflow = (mxCell) target;
                    mxGeometry geo = subflow.getGeometry();
                    if (geo.getWidth() <= 85) {
                        geo.grow(5.0);
                        model.setGeometry(target, geo);
                    }
                }
            }
        }
        // A call with no offset, no copy and no target changes nothing but still returns the
        // cells.
        if (cells != null && (dx != 0 || dy != 0 || clone || target != null)) {
            model.beginUpdate();
            try {
                if (clone) {
                    // The clones replace the list, so the copies, not the originals, are moved and
                    // returned; a copy with no target goes to the default parent.
                    cells = cloneCells(cells, isCloneInvalidEdges());
                    if (target == null) {
                        target = getDefaultParent();
                    }
                }
                // Constraining children to their parent is asked for only when there is no target.
                cellsMoved(cells, dx, dy, !clone && isDisconnectOnMove() && isAllowDanglingEdges(), target == null);

                if (target != null) {
                    boolean changeParent = false;
                    // Cells are reparented only when some cell's parent is neither the target nor
                    // another moved cell. Otherwise each cell is just fitted in place: its parent
                    // is extended when allowed, and the cell is constrained.
                    Set<mxICell> parents = new HashSet<mxICell>(cells);
                    parents.add(target);
                    for (mxICell cell : cells) {
                        if (!parents.contains(ModelUtil.getParent(cell))) {
                            changeParent = true;
                            break;
                        }
                    }

                    if (changeParent) {
                        cellsAdded(cells, target, model.getChildCount(target), null, null, true);
                    } else {
                        for (mxICell cell : cells) {
                            if (isExtendParentsOnAdd() && isExtendParent(cell)) {
                                extendParent(cell);
                            }

                            constrainChild(cell);
                        }
                    }
                }

                fireEvent(new GuiEventObject("moveCells", "cells", cells, "dx", dx, "dy", dy, "clone",
                        clone, "target", target, "location", location));
            } finally {
                model.endUpdate();
            }
        }
        return cells;
    }

    /**
     * Aligns non-edge cells that share the parent of the list's first cell, skipping boundary
     * events and attached messages. A null list means the selection, and fewer than two cells are
     * returned unchanged. Without a param, left and top take the minimum and right and bottom the
     * maximum over eligible cells, while center and middle use the first eligible cell alone.
     * Example, left: cells at x 30 and 10 give reference 10, and both end at x 10.
     */
    @Override
    public Collection<mxICell> alignCells(String align, Collection<mxICell> cells, Object param) {
        if (cells == null) {
            cells = getSelectionCells();
        }
        if (Util.isEmpty(cells) || cells.size() == 1) {
            return cells;
        }

        mxICell parent = ModelUtil.getParent(Util.first(cells));

        if (param == null) {
            for (mxICell cell : cells) {
                mxGeometry geo = getCellGeometry(cell);

                if ((geo != null) && !ModelUtil.isEdge(cell) && (ModelUtil.getParent(cell) == parent) && !ModelUtil.isBoundaryEvent(cell) && !ModelUtil.isAttachedMessage(cell)) {
                    if (param == null) {
                        if ((align == null) || align.equals("left")) {
                            param = geo.getX();
                        } else if (align.equals("center")) {
                            param = geo.getX() + geo.getWidth() / 2;
                            break;
                        } else if (align.equals("right")) {
                            param = geo.getX() + geo.getWidth();
                        } else if (align.equals("top")) {
                            param = geo.getY();
                        } else if (align.equals("middle")) {
                            param = geo.getY() + geo.getHeight() / 2;
                            break;
                        } else if (align.equals("bottom")) {
                            param = geo.getY() + geo.getHeight();
                        }
                    } else {
                        // param is read back through String.valueOf and parseDouble, so a caller
                        // may pass a number or a numeric string.
                        double reference = Double.parseDouble(String.valueOf(param));
                        if ((align == null) || align.equals("left")) {
                            param = Math.min(reference, geo.getX());
                        } else if (align.equals("right")) {
                            param = Math.max(reference, geo.getX() + geo.getWidth());
                        } else if (align.equals("top")) {
                            param = Math.min(reference, geo.getY());
                        } else if (align.equals("bottom")) {
                            param = Math.max(reference, geo.getY() + geo.getHeight());
                        }
                    }
                }
            }
        }
        // No eligible cell (e.g. only edges are selected): there is nothing to align.
        if (param == null) {
            return cells;
        }
        model.beginUpdate();
        try {
            double reference = Double.parseDouble(String.valueOf(param));

            for (mxICell cell : cells) {
                mxGeometry geo = getCellGeometry(cell);

                if ((geo != null) && !ModelUtil.isEdge(cell) && (ModelUtil.getParent(cell) == parent) && !ModelUtil.isBoundaryEvent(cell) && !ModelUtil.isAttachedMessage(cell)) {
                    geo = geo.clone();
                    // Center and middle subtract half the size, so the cell's midpoint lands on
                    // the reference; right and bottom subtract the full size. An unknown align
                    // still re-sets the unchanged geometry.
                    if ((align == null) || align.equals("left")) {
                        geo.setX(reference);
                    } else if (align.equals("center")) {
                        geo.setX(reference - (geo.getWidth() / 2));
                    } else if (align.equals("right")) {
                        geo.setX(reference - geo.getWidth());

                    } else if (align.equals("top")) {
                        geo.setY(reference);
                    } else if (align.equals("middle")) {
                        geo.setY(reference - (geo.getHeight() / 2));
                    } else if (align.equals("bottom")) {
                        geo.setY(reference - geo.getHeight());
                    }
                    model.setGeometry(cell, geo);

                    // When isResetEdgesOnMove holds, the control points of edges on each moved
                    // cell are reset.
                    if (isResetEdgesOnMove()) {
                        resetEdges(Util.oneElementList(cell));
                    }
                }
            }
            fireEvent(new GuiEventObject("alignCells", "cells", cells, "align", align));
        } finally {
            model.endUpdate();
        }
        return cells;
    }

    /**
     * Roots are visible vertices with outgoing but no incoming connections (incoming only, when
     * inverted), inserted at the front. The boundary events of every visible subprocess, task or
     * call activity are appended as roots too. The vertex with the largest positive out-minus-in
     * difference is used only when nothing else was found, so attached events alone keep it out.
     * Example: with A→B and A→C, A is a root with fanOut 2.
     */
    @Override
    public List<mxICell> findTreeRoots(mxICell parent, boolean isolate, boolean invert) {
        List<mxICell> roots = new ArrayList<>();

        if (parent != null) {
            int childCount = model.getChildCount(parent);
            mxICell best = null;
            int maxDiff = 0;

            for (int i = 0; i < childCount; i++) {
                mxICell cell = model.getChildAt(parent, i);

                if (ModelUtil.isVertex(cell) && ModelUtil.isVisible(cell)) {
                    // With isolate, only connections within the parent are counted.
                    List<mxICell> conns = getConnections(cell, (isolate) ? parent : null);

                    int fanOut = 0;
                    int fanIn = 0;

                    for (mxICell conn : conns) {
                        // A connection counts as outgoing when this cell is its visible source;
                        // every other connection counts as incoming.
                        mxICell src = view.getVisibleTerminal(conn, true);

                        if (src == cell) {
                            fanOut++;
                        } else {
                            fanIn++;
                        }
                    }

                    if ((invert && fanOut == 0 && fanIn > 0) || (!invert && fanIn == 0 && fanOut > 0)) {
                        roots.add(0, cell);
                    }

                    int diff = (invert) ? fanIn - fanOut : fanOut - fanIn;

                    if (diff > maxDiff) {
                        maxDiff = diff;
                        best = cell;
                    }
                    roots.addAll(getAttechedEvents(cell));
                }
            }
            if (roots.isEmpty() && best != null) {
                roots.add(best);
            }
        }
        return roots;
    }

    /**
     * Vertices are inserted at the front and edges appended, so every vertex precedes every edge,
     * and vertices come in reverse of the order selectionModel yields them. Callers that read the
     * first cell, such as isValidDropTarget and sameCells, therefore see a vertex whenever one is
     * selected.
     */
    @Override
    public List<mxICell> getSelectionCells() {
        List<mxICell> cells = new ArrayList<>();
        for (mxICell cell : selectionModel.getCells()) {
            if (ModelUtil.isVertex(cell)) {
                cells.add(0, cell);
            } else {
                cells.add(cell);
            }
        }
        return cells;
    }

    /**
     * Check whether a cell could be converted to other type
     *
     * @param cell
     * @return
     */
    public boolean isCellConvertable(mxICell cell) {
        // A cell with data association connections can't be converted; otherwise only end events,
        // intermediate catch and throw events, tasks and gateways can.
        if (hasDataAssociationConnections(cell))
            return false;

        return (ModelUtil.isEndEvent(cell) ||
                ModelUtil.isIntermediateCatchEvent(cell) ||
                ModelUtil.isIntermediateThrowEvent(cell) ||
                ModelUtil.isTask(cell) ||
                ModelUtil.isGateway(cell));
    }

    /**
     * Moves the selected cells up, down, left or right
     *
     * @param dir
     * @param slow
     */
    public Collection<mxICell> moveCells(String dir, boolean slow) {
        // Nudges the selected movable cells by 5 units, or by 1 when slow, skipping boundary
        // events and swimlanes. Vertices translate their geometry and edges shift their control
        // points. dir is "up", "down", "left" or "right"; any other value leaves the geometry as
        // it is. The event is fired as "alignCells", with align set to dir.
        double step = 5; // fast moving
        if (slow)
            step = 1; // slow moving

        Collection<mxICell> cells = getSelectionCells();
        if (Util.isEmpty(cells)) return cells;

        model.beginUpdate();
        try {
            for (mxICell cell : cells)
                if (isCellMovable(cell) && !ModelUtil.isBoundaryEvent(cell) && !isSwimlane(cell)) {

                    mxGeometry geo = getCellGeometry(cell);

                    if (geo != null) {
                        geo = geo.clone();

                        if (ModelUtil.isVertex(cell)) {
                            if ("up".equals(dir))
                                geo.translate(0, -1.0 * step);
                            else if ("down".equals(dir))
                                geo.translate(0, 1.0 * step);
                            else if ("right".equals(dir))
                                geo.translate(1.0 * step, 0);
                            else if ("left".equals(dir))
                                geo.translate(-1.0 * step, 0);
                        } else if (ModelUtil.isEdge(cell)) {
                            // Edge terminals stay put and only the points move, so an edge without
                            // control points is unchanged.
                            List<mxPoint> points = geo.getPoints();

                            if (points != null) {
                                for (mxPoint p : points) {
                                    if ("up".equals(dir))
                                        p.setY(p.getY() - 1.0 * step);
                                    else if ("down".equals(dir))
                                        p.setY(p.getY() + 1.0 * step);
                                    else if ("right".equals(dir))
                                        p.setX(p.getX() + 1.0 * step);
                                    else if ("left".equals(dir))
                                        p.setX(p.getX() - 1.0 * step);
                                }
                            }
                        }

                        model.setGeometry(cell, geo);
                    }
                }
            fireEvent(new GuiEventObject("alignCells", "cells", cells, "align", dir));
        } finally {
            model.endUpdate();
        }
        return cells;
    }

    /**
     * Gives the selected cells the size of a reference cell. A selection of one cell or none is
     * returned unchanged.
     */
    public List<mxICell> sameCells(String type) {
        List<mxICell> cells = getSelectionCells();

        if (cells == null || cells.size() <= 1)
            return cells;

        mxGeometry geo;
        mxICell cell0 = cells.get(0);

        // The reference is the first cell when it is a task, call activity, collapsed subprocess
        // or swimlane; otherwise it is the second selected cell.
        geo = getCellGeometry(cell0);

        // take the size from the second cell if the first one isn't resizable to a fitting size
        if (!(ModelUtil.isTask(cell0) || ModelUtil.isCallActivity(cell0) || ModelUtil.isCollapsedSubProcess(cell0) || isSwimlane(cell0))) {
            geo = getCellGeometry(cells.get(1));
        }

        double width = geo.getWidth();
        double height = geo.getHeight();

        // When the first cell is a swimlane holding flow elements or nothing at all, other such
        // swimlanes of the same orientation copy only its cross size: the width for vertical
        // lanes, the height for horizontal ones.
        boolean isSwimlane = isSwimlane(cell0) && (hasChildNonLane(cell0) || isEmptySwimlane(cell0));
        boolean isVerticalSwimlane = isVerticalSwimlane(cell0);
        model.beginUpdate();
        try {
            for (mxICell cell : cells) {
                geo = getCellGeometry(cell);

                if (geo != null) {
                    geo = geo.clone();

                    if (isSwimlane && isSwimlane(cell) && (hasChildNonLane(cell) || isEmptySwimlane(cell))
                            && (isVerticalSwimlane == isVerticalSwimlane(cell))) {
                        if (isVerticalSwimlane)
                            geo.setWidth(width);
                        else
                            geo.setHeight(height);
                    } else if (ModelUtil.isTask(cell) || ModelUtil.isCallActivity(cell) || ModelUtil.isSubProcess(cell) || isSwimlane(cell)) {
                        // Tasks, call activities, subprocesses and other swimlanes take both sizes
                        // for a null or empty type, or only the dimension named by
                        // Constants.HEIGHT or Constants.WIDTH; all other kinds keep their size.
                        if ((type == null) || (type.length() == 0)) {
                            geo.setWidth(width);
                            geo.setHeight(height);
                        } else if (type.equals(Constants.HEIGHT))
                            geo.setHeight(height);
                        else if (type.equals(Constants.WIDTH))
                            geo.setWidth(width);
                    }
                    model.setGeometry(cell, geo);
                }
            }
            fireEvent(new GuiEventObject("alignCells", "cells", cells, "align", type));
        } finally {
            model.endUpdate();
        }
        return cells;
    }

    /**
     * Spaces at least three selected cells evenly by their centres: horizontally for "center",
     * vertically for any other type. Edges, boundary events, attached messages and cells outside
     * the first eligible cell's parent are left out. The outermost cells keep their place and the
     * rest are moved. Example: centres 10, 40 and 100 give a spacing of 45, so the middle cell is
     * centred at 55.
     */
    public List<mxICell> distributeCells(String type) {
        List<mxICell> cells = getSelectionCells();
        if ((cells != null) && (cells.size() > 2)) {
            Object parent = null;
            List<mxICell> cells4align = new ArrayList<>();

            for (mxICell cell : cells) {
                if (!ModelUtil.isEdge(cell) && ((parent == null) || (ModelUtil
                        .getParent(cell) == parent)) && !ModelUtil
                        .isBoundaryEvent(cell) && !ModelUtil
                        .isAttachedMessage(cell)) {
                    if (parent == null) {
                        parent = ModelUtil.getParent(cell);
                    }
                    cells4align.add(cell);
                }
            }
            // Fewer than two eligible cells give no first and last centre to space between.
            if (cells4align.size() < 2) {
                return cells;
            }

            if (type.equals("center")) {
                Collections.sort(cells4align, new Comparator<Object>() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        mxGeometry geo1 = ((mxCell) o1).getGeometry();
                        mxGeometry geo2 = ((mxCell) o2).getGeometry();

                        // The int cast truncates the difference, so centres less than one unit
                        // apart compare equal, and Collections.sort, being stable, keeps their
                        // order.
                        return (int) (geo1.getCenterX() - geo2.getCenterX());
                    }
                });

                double offset = cells4align.get(0).getGeometry().getCenterX();
                double space = (cells4align.get(cells4align.size() - 1).getGeometry().getCenterX() - offset) / (cells4align.size() - 1);

                model.beginUpdate();
                try {
                    for (mxICell cell : cells4align) {
                        mxGeometry geo = getCellGeometry(cell).clone();
                        geo.setX(offset - (geo.getWidth() / 2));
                        model.setGeometry(cell, geo);
                        offset += space;
                    }
                    fireEvent(new GuiEventObject("alignCells", "cells", cells, "distribute", type));
                } finally {
                    model.endUpdate();
                }
            } else {
                Collections.sort(cells4align, new Comparator<Object>() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        mxGeometry geo1 = ((mxCell) o1).getGeometry();
                        mxGeometry geo2 = ((mxCell) o2).getGeometry();

                        // The vertical comparator truncates the same way as the horizontal one.
                        return (int) (geo1.getCenterY() - geo2.getCenterY());
                    }
                });

                double offset = cells4align.get(0).getGeometry().getCenterY();
                double space = (cells4align.get(cells4align.size() - 1).getGeometry()
                        .getCenterY() - offset) / (cells4align.size() - 1);

                model.beginUpdate();
                try {
                    for (mxICell cell : cells4align) {
                        mxGeometry geo = getCellGeometry(cell).clone();
                        geo.setY(offset - (geo.getHeight() / 2));
                        model.setGeometry(cell, geo);
                        offset += space;
                    }
                    fireEvent(new GuiEventObject("alignCells", "cells", cells, "distribute", type));
                } finally {
                    model.endUpdate();
                }
            }
        }
        return cells;
    }

    /**
     * Reduces the selection to the single cell that selectionModel.getCell returns, by clearing
     * the selection and setting that cell again.
     */
    public void resetSelection() {
        final mxICell cell = selectionModel.getCell();
        selectionModel.clear();
        selectionModel.setCell(cell);
    }

    /**
     * Calculate right edge style
     *
     * @param edge
     * @return
     */
    public String adjustEdgeStyle(mxICell edge) {
        // The style follows the edge's current terminals.
        mxICell source = ModelUtil.getTerminal(edge, true);
        mxICell target = ModelUtil.getTerminal(edge, false);

        return adjustEdgeStyle(source, target, edge);
    }

    /**
     * Picks a style name from the kinds of the two ends, with later checks overriding earlier
     * ones. Annotation, image or message ends give "association"; a compensation boundary-event
     * source gives "compensationAssociation"; an item-aware end gives "dataAssociation", or
     * "association" when either end is an edge; ends in different pools, or a pool end, give a
     * message flow; anything else gives "defaultEdge". Example: a data object in one pool linked
     * to a task in another yields "dataAssociation".
     */
    public String adjustEdgeStyle(mxICell source, mxICell target, mxICell edge) {
        String style = null;

        if (!getModel().hasSameParentPool(source, target) || ModelUtil.isPool(source) || ModelUtil.isPool(target)) {
            // message flow
            if (!isVerticalSwimlane(getModel().getParentPool(source))
                    && !isVerticalSwimlane(getModel().getParentPool(target))) {
                // A vertical pool at either end switches the message flow to horizontal elbow
                // routing.
                style = "messageFlow";
            } else {
                style = "messageFlow;elbow=horizontal";
            }
        }

        if (ModelUtil.isItemAwareElement(source) || ModelUtil.isItemAwareElement(target)) {
            // data association
            if (ModelUtil.isEdge(source) || ModelUtil.isEdge(target)) {
                style = "association";
            } else {
                style = "dataAssociation";
            }
        }

        if (ModelUtil.isBoundaryEvent(source) && ModelUtil.isCompensationIntermediateEvent(source)) {
            style = "compensationAssociation";
        }

        // text annotation, image artifact or message
        if (ModelUtil.isAnnotation(source) || ModelUtil.isAnnotation(target) || isImageArtifact(source) || isImageArtifact(target) || ModelUtil.isMessage(source) || ModelUtil.isMessage(target)) {
            style = "association";
        }

        if (style == null)
            style = "defaultEdge";

        return style;
    }

    /**
     * The minimum cross-axis size is the larger of Constants.SWIMLANE_SIZE and the furthest
     * child's far edge: right edges for vertical lanes, bottom edges for horizontal ones. Example:
     * a horizontal lane with a child at y 40 and height 60 needs at least 100.
     */
    public double getMinSwimlaneSize(mxICell cell) {
        double size = Constants.SWIMLANE_SIZE;

        if (isVerticalSwimlane(cell)) {
            for (mxICell child : mxGraphModel.getChildVertices(model, cell)) {
                mxGeometry geo = ModelUtil.getGeometry(child);
                if (size < (geo.getX() + geo.getWidth())) {
                    size = (geo.getX() + geo.getWidth());
                }
            }
        } else {
            for (mxICell child : mxGraphModel.getChildVertices(model, cell)) {
                mxGeometry geo = ModelUtil.getGeometry(child);
                if (size < (geo.getY() + geo.getHeight())) {
                    size = (geo.getY() + geo.getHeight());
                }
            }
        }

        return size;
    }

    /**
     * The edge rules live in GraphUtils.validateEdge.
     */
    @Override
    public String validateEdge(mxICell edge, mxICell source, mxICell target) {
        return GraphUtils.validateEdge(this, edge, source, target);
    }

    @Override
    public String validateCell(mxICell cell, Map<Object, Object> context) {
        // Cell validation goes to GraphUtils, and the context map is not passed on.
        return GraphUtils.validateCell(this, cell);
    }

    /**
     * Specifies if the cell is a valid root for a BPMN diagram, only sub-processes
     * and planes are valid roots for a model.
     */
    @Override
    public boolean isValidRoot(mxICell cell) {
        return ((cell != null)
                && (ModelUtil.isSubProcess(cell) || isPlane(cell)));
    }

    /**
     * A plane is a direct child of the model root, or the current view root when that root isn't a
     * subprocess.
     */
    public boolean isPlane(mxICell cell) {
        if ((cell != null) &&
                ((ModelUtil.getParent(cell) == model.getRoot()) || ((cell == view.getCurrentRoot()) && !ModelUtil.isSubProcess(cell))))
        {
            return true;
        }
        return false;
    }

    /**
     * Climbs from the cell to its nearest swimlane, stopping at a plane, then checks that swimlane
     * and each swimlane above it for collapse.
     */
    public boolean isInCollapsedSwimlane(mxICell cell) {
        if (isPlane(cell)) {
            return false;
        }

        if (!isSwimlane(cell)) {
            cell = ModelUtil.getParent(cell);
            while (!isSwimlane(cell) && !isPlane(cell)) {
                cell = ModelUtil.getParent(cell);
            }
        }

        if (isSwimlane(cell)) {
            while (isSwimlane(cell)) {
                if (isCollapsedSwimlane(cell)) {
                    return true;
                }
                cell = ModelUtil.getParent(cell);
            }
        } else {
            return false;
        }
        return false;
    }

    /**
     * Checks the Pools style
     *
     * @param cell
     * @return
     */

    public boolean isAutoPool(mxICell cell) {
        // The style comes from the view state when there is one, otherwise from getCellStyle. The
        // "auto" key defaults to true, so a pool without it is automatic; isManualPool is its
        // negation for pools, and cells that aren't pools are neither.
        if (ModelUtil.isPool(cell)) {
            mxCellState state = view.getState(cell);
            Map<String, Object> style = (state != null) ? state.getStyle() : getCellStyle(cell);

            if ((style != null) && !ModelUtil.isEdge(cell)) {
                return mxUtils.isTrue(style, "auto", true);
            }
        }

        return false;
    }

    /**
     * Checks the Pools style
     *
     * @param cell
     * @return
     */
    public boolean isManualPool(mxICell cell) {
        if (ModelUtil.isPool(cell)) {
            mxCellState state = view.getState(cell);
            Map<String, Object> style = (state != null) ? state.getStyle() : getCellStyle(cell);

            if ((style != null) && !ModelUtil.isEdge(cell)) {
                return !mxUtils.isTrue(style, "auto", true);
            }
        }

        return false;
    }

    /**
     * Checks the lane flag in the style of a swimlane.
     *
     * @param cell
     * @return
     */
    public boolean isLaneByStyle(mxICell cell) {
        // Reads the style only from the view state, unlike isAutoPool, which falls back to
        // getCellStyle; the "lane" key defaults to false.
        if (isSwimlane(cell)) {
            return mxUtils.isTrue(view.getState(cell).getStyle(), "lane", false);
        }

        return false;
    }

    /**
     * Checks the Message Event style
     *
     * @param cell
     * @return
     */
    public boolean isInitiatingMessage(mxICell cell) {
        // A message is initiating when its view-state style sets "init"; a missing key means not
        // initiating.
        if (ModelUtil.isMessage(cell) && mxUtils.isTrue(view.getState(cell).getStyle(), "init", false)) {
            return true;
        }

        return false;
    }

    /**
     * Image artifacts are non-edge cells whose style has shape "image" and a type of "image";
     * direct children of the model root never qualify.
     */
    public boolean isImageArtifact(mxICell cell) {
        if ((cell != null) && (ModelUtil.getParent(cell) != model.getRoot())) {
            mxCellState state = view.getState(cell);
            Map<String, Object> style = (state != null) ? state.getStyle() : getCellStyle(cell);

            if ((style != null) && !ModelUtil.isEdge(cell)) {
                String shape = mxUtils.getString(style, mxConstants.STYLE_SHAPE, "");
                String type = mxUtils.getString(style, Constants.STYLE_TYPE, "");
                return (shape.equals("image") && type.equals("image"));
            }
        }

        return false;
    }

    /**
     * Matches edges whose style string starts with "compensationAssociation", the name
     * adjustEdgeStyle assigns to edges from compensation boundary events.
     */
    public boolean isCompensationAssociation(mxICell cell) {
        if ((cell != null) && (ModelUtil.getParent(cell) != model.getRoot())) {
            String style = ModelUtil.getStyle(cell);

            if ((style != null) && ModelUtil.isEdge(cell)) {
                return style.startsWith("compensationAssociation");
            }
        }

        return false;
    }

    /**
     * Checks whether the cell is a link event.
     *
     * @param cell
     * @param source is the link's direction
     * @return
     */
    public boolean isLinkEvent(mxICell cell, boolean source) {
        if (ModelUtil.isIntermediateEvent(cell)) {
            if (source) {
                // A missing flag means false, so a link event with no flag counts as a target;
                // other intermediate events are never target links.
                return source == mxUtils.isTrue(getCellStyle(cell), "source", false);
            } else {
                // A target link must be a link event without the "source" flag.
                return ModelUtil.isLinkEvent(cell) && source == mxUtils.isTrue(getCellStyle(cell), "source", false);
            }
        }

        return false;
    }

    /**
     * Empty means no children at all, edges included.
     */
    public boolean isEmptySwimlane(mxICell cell) {
        return (isEmptyPool(cell) || isEmptyLane(cell));
    }

    public boolean isEmptyPool(mxICell cell) {
        if (ModelUtil.isPool(cell)) {
            int count = model.getChildCount(cell);
            return (count == 0);
        }

        return false;
    }

    public boolean isEmptyLane(mxICell cell) {
        if (ModelUtil.isLane(cell)) {
            int count = model.getChildCount(cell);
            return (count == 0);
        }

        return false;
    }

    /**
     * Only direct children are examined.
     */
    public boolean hasChildLane(mxICell cell) {
        if (isSwimlane(cell)) {
            int count = model.getChildCount(cell);
            if (count == 0) {
                return false;
            }

            for (int i = 0; i < count; i++) {
                mxICell child = model.getChildAt(cell, i);
                if (isSwimlane(child)) {
                    return true;
                }
            }
            return false;
        }

        return false;
    }

    /**
     * True for a swimlane with at least one direct child that is neither a swimlane nor an edge,
     * that is, one holding flow content rather than lanes.
     */
    public boolean hasChildNonLane(mxICell cell) {
        if (isSwimlane(cell)) {
            int count = model.getChildCount(cell);
            if (count == 0) {
                return false;
            }

            for (int i = 0; i < count; i++) {
                mxICell child = model.getChildAt(cell, i);
                if (!isSwimlane(child) && !ModelUtil.isEdge(child)) {
                    return true;
                }
            }
            return false;
        }

        return false;
    }

    /**
     * Works like isInCollapsedSwimlane, but climbs to the nearest subprocess and checks it and
     * each subprocess above it for collapse.
     */
    public boolean isInCollapsedSubProcess(mxICell cell) {
        if (isPlane(cell)) {
            return false;
        }

        if (!ModelUtil.isSubProcess(cell)) {
            cell = ModelUtil.getParent(cell);
            while (!ModelUtil.isSubProcess(cell) && !isPlane(cell)) {
                cell = ModelUtil.getParent(cell);
            }
        }

        if (ModelUtil.isSubProcess(cell)) {
            while (ModelUtil.isSubProcess(cell)) {
                if (ModelUtil.isCollapsedSubProcess(cell)) {
                    return true;
                }
                cell = ModelUtil.getParent(cell);
            }
        } else {
            return false;
        }

        return false;
    }

    /**
     * Checks if the graph has bpmn pool
     *
     * @return
     */
    public boolean hasPool() {
        // Only direct children of the default parent are searched, so pools nested deeper aren't
        // found.
        List<mxICell> cells = mxGraphModel.getChildVertices(model, getDefaultParent());
        if (cells == null) {
            return false;
        } else {
            for (mxICell c : cells) {
                if (ModelUtil.isPool(c)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * True as soon as any connection of the cell is a data association; isCellConvertable relies
     * on this.
     */
    public boolean hasDataAssociationConnections(mxICell cell) {
        List<mxICell> connections = getConnections(cell);
        for (mxICell conn : connections) {
            if (ModelUtil.isDataAssociation(conn)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Tells whether the selection could be grouped. A single selected cell must be a task. Edges
     * lacking a terminal in the selection are set aside, and the second single-cell test is then
     * made on getSelectionCell. Finally no swimlane, data input or data output may remain.
     */
    public boolean canBeAssembled() {
        List<mxICell> cells = new ArrayList<mxICell>(getSelectionCells());
        mxICell cell = getSelectionCell();

        if (cells.isEmpty()) {
            return false;
        }

        if ((cells.size() == 1) && (ModelUtil.isEdge(cell) || !ModelUtil.isTask(cell))) {
            return false;
        }

        Set<mxICell> delEdges = new HashSet<>();
        for (mxICell c : cells) {
            if (ModelUtil.isEdge(c) && (!cells.contains(ModelUtil.getTerminal(c, true)) || !cells.contains(ModelUtil.getTerminal(c, false)))) {
                delEdges.add(c);
            }
        }

        cells.removeAll(delEdges);
        if (cells.isEmpty() || ((cells.size() == 1) && !ModelUtil.isTask(cell))) {
            return false;
        }

        for (mxICell c : cells) {
            if (isSwimlane(c) || (ModelUtil.isDataOutput(c))
                    || ModelUtil.isDataInput(c)) {
                return false;
            }
        }

        return true;
    }

    /**
     * get the artifacts (including annotation, group, image) from a graph,
     *
     * @return
     */
    @SuppressWarnings("unchecked")
    public List<mxICell> getArtifacts() {
        // Only direct children of the default parent are included; artifacts nested in pools or
        // subprocesses are not.
        List<mxICell> artifacts = new ArrayList<mxICell>();

        List<mxICell> cells = mxGraphModel.getChildren(model, getDefaultParent());
        if (cells == null) {
            return artifacts;
        } else {
            for (mxICell c : cells) {
                if (ModelUtil.isArtifact(c)) {
                    artifacts.add(c);
                }
            }
        }

        return artifacts;
    }

    /**
     * Returns the cell itself when it is a swimlane, otherwise its nearest swimlane ancestor. A
     * cell directly under the model root, or one with no swimlane above it, gives null.
     */
    public mxICell getParentSwimlane(mxICell cell) {
        mxICell parent = null;

        if (cell != null) {
            if (isSwimlane(cell)) {
                return cell;
            } else if (ModelUtil.getParent(cell) != model.getRoot()) {
                parent = ModelUtil.getParent(cell);

                // The first pass recomputes the same parent; after that, each pass climbs one
                // level.
                while ((parent != null) && !isSwimlane(parent)) {
                    parent = ModelUtil.getParent(cell);
                    cell = parent;
                }
            }
        }

        return parent;
    }

    /**
     * Returns the parent of the cell, skipping the host of a boundary event or attached message.
     */
    public mxICell getParentCell(mxICell cell) {
        // Boundary events and attached messages report their host's parent, so moveCells treats
        // them as sitting beside their host. The cell must not be null.
        mxICell parent = cell.getParent();

        if (ModelUtil.isBoundaryEvent(cell) || ModelUtil.isAttachedMessage(cell)) {
            parent = parent.getParent();
        }
        return parent;
    }

    /**
     * get pools in current root
     *
     * @return
     */
    public List<mxICell> getAllPools() {
        // Only direct child vertices of the default parent are checked.
        List<mxICell> pools = new ArrayList<mxICell>();

        List<mxICell> cells = mxGraphModel.getChildVertices(model, getDefaultParent());
        if (cells == null) {
            return pools;
        } else {
            for (mxICell c : cells) {
                if (ModelUtil.isPool(c)) {
                    pools.add(c);
                }
            }
        }

        return pools;
    }

    /**
     * Collects the parents of flow elements below the current root,
     * expanded subprocesses first.
     *
     * @return
     */
    public List<mxICell> getAllLanesAndSubprocesses() {
        // Starts from the current root, or the default parent when there is none, and gathers
        // vertices in order with GraphUtils.getAllVerticesInOrder. Containers holding flow
        // elements, planes and pools are kept in visit order. Expanded subprocesses not matched by
        // that test go in front, the last visited first.
        List<mxICell> parents = new ArrayList<>();
        List<mxICell> vertices = new ArrayList<>();
        final List<mxICell> callActivities = new ArrayList<>();

        final mxICell parent = (getCurrentRoot() == null) ? getDefaultParent() : getCurrentRoot();
        vertices.add(parent);

        GraphUtils.getAllVerticesInOrder(this, parent, vertices, callActivities);

        for (mxICell cell : vertices) {
            if (hasChildNonLane(cell) || isPlane(cell) || ModelUtil.isPool(cell)) {
                parents.add(cell);
            } else if (ModelUtil.isExpandedSubProcess(cell)) {
                parents.add(0, cell);
            }
        }

        return parents;
    }

    /**
     * Returns the single message attached to a message flow, or null.
     *
     * @param cell
     * @return
     */
    public Object getAttechedMessage(mxICell cell) {
        // Zero children, or more than one, give null.
        return ((cell != null) && ModelUtil.isMessageFlow(cell) && (model.getChildCount(cell) == 1)) ? model
                .getChildAt(cell, 0) : null;
    }

    /**
     * get attached evetns on subProcess, task and call activity, but only boundary events will be returned
     * message task will be ignored
     *
     * @param cell
     * @return
     */
    public List<mxICell> getAttechedEvents(mxICell cell) {
        // A null cell yields null, and other kinds yield an empty list. Only boundary-event
        // children of subprocesses, call activities and tasks are collected.
        if (cell == null) {
            return null;
        }

        int childCount = model.getChildCount(cell);
        List<mxICell> result = new ArrayList<mxICell>(childCount);

        // Only SubProcess, task and call activity can have attached Event
        if (ModelUtil.isSubProcess(cell) || ModelUtil.isCallActivity(cell) || ModelUtil.isTask(cell)) {
            for (int i = 0; i < childCount; i++) {
                mxICell child = model.getChildAt(cell, i);

                if (ModelUtil.isBoundaryEvent(child)) {
                    result.add(child);
                }
            }
        }
        return result;
    }

    /**
     * For subprocesses the count is their boundary events; for tasks and call activities it is
     * every child. moveCells grows a host only while this count is below four.
     */
    public int getAttechedEventCount(mxICell cell) {
        if (ModelUtil.isSubProcess(cell)) {
            List<mxICell> events = getAttechedEvents(cell);
            if (events == null) {
                return 0;
            } else {
                return events.size();
            }
        } else if (ModelUtil.isCallActivity(cell) || ModelUtil.isTask(cell)) {
            return model.getChildCount(cell);
        }

        return 0;
    }

    /**
     * Only direct child vertices of the cell are searched.
     */
    public boolean hasStartEvent(mxICell cell) {
        List<mxICell> cells = mxGraphModel.getChildVertices(model, cell);
        for (mxICell cell1 : cells) {
            if (ModelUtil.isStartEvent(cell1)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only direct child vertices of the cell are searched.
     */
    public boolean hasEndEvent(mxICell cell) {
        List<mxICell> cells = mxGraphModel.getChildVertices(model, cell);
        for (mxICell cell1 : cells) {
            if (ModelUtil.isEndEvent(cell1)) {
                return true;
            }
        }
        return false;
    }

    /**
     * @param cell   is the cell which contains link event.
     * @param source is the link's direction
     * @return
     */
    public List<mxICell> getLinkEvent(mxICell cell, boolean source, String name) {
        // Collects direct child vertices that are link events in the given direction, as
        // isLinkEvent decides, and whose value equals name; a null name matches every link event.
        List<mxICell> cells = mxGraphModel.getChildVertices(model, cell);
        List<mxICell> links = new ArrayList<mxICell>();

        for (mxICell cell1 : cells) {
            if (isLinkEvent(cell1, source) && ((name == null) || (cell1.getValue().equals(name)))) {
                links.add(cell1);
            }
        }

        return links;
    }

    /**
     * Select a process in the direction
     *
     * @param direction right/bottom/left/top/entrire
     */
    public void selectProcess(String direction) {
        // Selects the flow reachable from the selected cell within its parent. "entrire" (spelled
        // so) takes both incoming and outgoing cells. "right" and "bottom" take the outgoing cells
        // minus vertices centred left of or above the selected cell, together with their
        // connections in that parent; "left" and "top" mirror this on the incoming cells. Any
        // other direction empties the selection.
        mxICell cell = getSelectionCell();
        Set<mxICell> selectedCells = new HashSet<>();

        Set<mxICell> outgoingCells = GraphUtils.getOutgoingCells(this, cell, null, ModelUtil.getParent(cell));
        Set<mxICell> incomingCells = GraphUtils.getIncomingCells(this, cell, null, ModelUtil.getParent(cell));

        if ("entrire".equals(direction)) {
            selectedCells.addAll(incomingCells);
            selectedCells.addAll(outgoingCells);
        } else {
            mxGeometry geo = ModelUtil.getGeometry(cell);

            if ("right".equals(direction) || "bottom".equals(direction)) {
                selectedCells.addAll(outgoingCells);

                for (mxICell c : outgoingCells) {
                    if (ModelUtil.isVertex(c)) {
                        mxGeometry g = ModelUtil.getGeometry(c);
                        // Example: with "right" and a selected cell centred at x 200, an outgoing
                        // vertex centred at 150 is dropped along with its connections.
                        if ((g.getCenterX() < geo.getCenterX()) && ("right".equals(direction))) {
                            selectedCells.remove(c);
                            selectedCells.removeAll(getConnections(c, ModelUtil.getParent(cell)));
                        } else if ((g.getCenterY() < geo.getCenterY()) && ("bottom".equals(direction))) {
                            selectedCells.remove(c);
                            selectedCells.removeAll(getConnections(c, ModelUtil.getParent(cell)));
                        }
                    }
                }

            } else if ("left".equals(direction) || "top".equals(direction)) {
                selectedCells.addAll(incomingCells);

                for (mxICell c : incomingCells) {
                    if (ModelUtil.isVertex(c)) {
                        mxGeometry g = ModelUtil.getGeometry(c);
                        if ((g.getCenterX() > geo.getCenterX()) && ("left".equals(direction))) {
                            selectedCells.remove(c);
                            selectedCells.removeAll(getConnections(c, ModelUtil.getParent(cell)));
                        } else if ((g.getCenterY() > geo.getCenterY()) && ("top".equals(direction))) {
                            selectedCells.remove(c);
                            selectedCells.removeAll(getConnections(c, ModelUtil.getParent(cell)));
                        }
                    }
                }
            }
        }

        // The gathered set replaces the whole current selection.
        setSelectionCells(selectedCells);
    }
}
