/*
 * Builds the named cell styles of the BPMN diagram and registers each one in this stylesheet under
 * its name. Each style is a copy of a base map with a few keys set: derive() makes the copy and
 * put() registers it. The map that put() returns then serves as the base of further variants, so a
 * style inherits whatever its base held when it was copied. The default edge style is changed
 * before any edge style is copied from it. Events, gateways and data shapes share an unregistered
 * base that puts the label under the shape.
 */
package com.veltenor.bpmn.graph.view;

import com.mxgraph.canvas.mxGraphics2DCanvas;
import com.mxgraph.util.mxConstants;
import com.mxgraph.view.Stylesheet;
import com.veltenor.bpmn.utils.Constants;

import java.util.HashMap;
import java.util.Map;

/**
 * The named styles of the BPMN elements: a cell style string starts with one of these names,
 * e.g. "userTask", "pool" or "messageFlow;elbow=horizontal".
 */
public class BPMNStylesheet extends Stylesheet {

    /**
     * Stroke colour of the tasks and indicator colour of the send task and the end events.
     */
    private static final String BLACK = "#000000";

    public BPMNStylesheet() {
        // The edge styles further down are copied from this map only after these puts, so they
        // start with the filled block end arrow of size 8 and the white label background unless
        // they override a key.
        Map<String, Object> edge = getDefaultEdgeStyle();
        edge.put(mxConstants.STYLE_ENDARROW, mxConstants.ARROW_BLOCK);
        edge.put(mxConstants.STYLE_ENDFILL, "1");
        edge.put(mxConstants.STYLE_ENDSIZE, "8");
        edge.put(mxConstants.STYLE_LABEL_BACKGROUNDCOLOR, "#FFFFFF");

        // activities: rounded boxes with the label inside and the kind as a marker
        Map<String, Object> task = put("task", getDefaultVertexStyle(),
                mxConstants.STYLE_ROUNDED, "1",
                mxConstants.STYLE_WHITE_SPACE, mxConstants.WORD_WRAP,
                mxConstants.STYLE_FILLCOLOR, "#FFFFFF",
                mxConstants.STYLE_STROKECOLOR, BLACK);
        // Each task kind is the task style plus one indicator shape, with the label kept inside
        // the rounded box; mailTask, receiveTask and sendTask all use "message".
        put("userTask", task, mxConstants.STYLE_INDICATOR_SHAPE, "user");
        put("serviceTask", task, mxConstants.STYLE_INDICATOR_SHAPE, "service");
        put("mailTask", task, mxConstants.STYLE_INDICATOR_SHAPE, "message");
        put("scriptTask", task, mxConstants.STYLE_INDICATOR_SHAPE, "script");
        put("manualTask", task, mxConstants.STYLE_INDICATOR_SHAPE, "manual");
        put("receiveTask", task, mxConstants.STYLE_INDICATOR_SHAPE, "message");
        put("sendTask", task, mxConstants.STYLE_INDICATOR_SHAPE, "message",
                mxConstants.STYLE_INDICATOR_COLOR, BLACK);
        put("businessRuleTask", task, mxConstants.STYLE_INDICATOR_SHAPE, "businessRule");
        // Has no indicator; the border width of 3 is its only difference from a plain task.
        put("callProcess", task, mxConstants.STYLE_STROKEWIDTH, "3");

        // Copied from task, so it stays rounded and word-wrapped with only the label moved to the
        // top; the three variants below keep that top label.
        Map<String, Object> subProcess = put("subProcess", task, mxConstants.STYLE_VERTICAL_ALIGN, mxConstants.ALIGN_TOP);
        put("eventSubProcess", subProcess, mxConstants.STYLE_DASHED, "1");
        put("transaction", subProcess, mxConstants.STYLE_INDICATOR_SHAPE, "transaction");
        put("adhocSubProcess", subProcess, mxConstants.STYLE_INDICATOR_SHAPE, "adhoc");

        // events: circles with the label below; end events thick, intermediate ones double
        Map<String, Object> below = derive(getDefaultVertexStyle(),
                mxConstants.STYLE_VERTICAL_LABEL_POSITION, mxConstants.ALIGN_BOTTOM,
                mxConstants.STYLE_VERTICAL_ALIGN, mxConstants.ALIGN_TOP);
        // startEvent is also the base of the end events, so they share its ellipse and the label
        // below.
        Map<String, Object> startEvent = put("startEvent", below, mxConstants.STYLE_SHAPE, mxConstants.SHAPE_ELLIPSE);
        put("startMessageEvent", startEvent, mxConstants.STYLE_INDICATOR_SHAPE, "message");
        put("startErrorEvent", startEvent, mxConstants.STYLE_INDICATOR_SHAPE, "error");
        // Adds width 3 and a black indicator colour, which all three end variants inherit; the
        // start variants keep the default colour.
        Map<String, Object> endEvent = put("endEvent", startEvent, mxConstants.STYLE_STROKEWIDTH, "3",
                mxConstants.STYLE_INDICATOR_COLOR, BLACK);
        put("endMessageEvent", endEvent, mxConstants.STYLE_INDICATOR_SHAPE, "message");
        put("endErrorEvent", endEvent, mxConstants.STYLE_INDICATOR_SHAPE, "error");
        put("endCancelEvent", endEvent, mxConstants.STYLE_INDICATOR_SHAPE, "cancel");
        // Copied from below rather than from startEvent, so the double ellipse takes neither the
        // thick border nor the indicator colour of the end events.
        Map<String, Object> intermediate = put("intermediateEvent", below,
                mxConstants.STYLE_SHAPE, mxConstants.SHAPE_DOUBLE_ELLIPSE);
        put("intermediateMessageEvent", intermediate, mxConstants.STYLE_INDICATOR_SHAPE, "message");
        put("intermediateErrorEvent", intermediate, mxConstants.STYLE_INDICATOR_SHAPE, "error");
        put("intermediateCancelEvent", intermediate, mxConstants.STYLE_INDICATOR_SHAPE, "cancel");
        put("intermediateCompensationEvent", intermediate, mxConstants.STYLE_INDICATOR_SHAPE, "compensation");
        put("intermediateLinkEvent", intermediate, mxConstants.STYLE_INDICATOR_SHAPE, "link");

        // gateways: rhombuses with the label below
        Map<String, Object> gateway = put("exclusiveGateway", below, mxConstants.STYLE_SHAPE, mxConstants.SHAPE_RHOMBUS);
        // The registered exclusiveGateway has no indicator; this variant adds the marker, and
        // every gateway style copies exclusiveGateway, so all are rhombuses with the label below.
        put("exclusiveGatewayWithIndicator", gateway, mxConstants.STYLE_INDICATOR_SHAPE, "exclusive");
        put("parallelGateway", gateway, mxConstants.STYLE_INDICATOR_SHAPE, "parallel");
        put("inclusiveGateway", gateway, mxConstants.STYLE_INDICATOR_SHAPE, "inclusive");
        put("complexGateway", gateway, mxConstants.STYLE_INDICATOR_SHAPE, "complex");
        put("eventGateway", gateway, mxConstants.STYLE_INDICATOR_SHAPE, "event");

        // data and artifacts
        Map<String, Object> dataObject = put("dataObject", below, mxConstants.STYLE_SHAPE, mxGraphics2DCanvas.SHAPE_PAGE);
        // dataInput and dataOutput are the page shape of dataObject with an extra marker.
        put("dataInput", dataObject, mxConstants.STYLE_INDICATOR_SHAPE, "input");
        put("dataOutput", dataObject, mxConstants.STYLE_INDICATOR_SHAPE, "output");
        put("dataStore", below, mxConstants.STYLE_SHAPE, mxConstants.SHAPE_CYLINDER);
        put("message", below, mxConstants.STYLE_SHAPE, mxGraphics2DCanvas.SHAPE_ENVELOPE);
        // Based on the default vertex style and not on below, so the label stays inside the
        // bracket, left-aligned with 4 units of spacing, and no fill is drawn.
        put("annotation", getDefaultVertexStyle(),
                mxConstants.STYLE_SHAPE, mxGraphics2DCanvas.SHAPE_BRACKET,
                mxConstants.STYLE_FILLCOLOR, mxConstants.NONE,
                mxConstants.STYLE_ALIGN, mxConstants.ALIGN_LEFT,
                mxConstants.STYLE_SPACING_LEFT, "4",
                mxConstants.STYLE_WHITE_SPACE, mxConstants.WORD_WRAP);
        put("group", getDefaultVertexStyle(),
                mxConstants.STYLE_ROUNDED, "1",
                mxConstants.STYLE_DASHED, "1",
                mxConstants.STYLE_FILLCOLOR, mxConstants.NONE,
                mxConstants.STYLE_VERTICAL_ALIGN, mxConstants.ALIGN_TOP);
        // Besides the image shape, sets the project key Constants.STYLE_TYPE to "image", which no
        // other style here sets.
        put("image", below, mxConstants.STYLE_SHAPE, mxConstants.SHAPE_IMAGE, Constants.STYLE_TYPE, "image");

        // swimlanes: the title band at the left of horizontal ones and at the top of vertical ones
        Map<String, Object> pool = put("pool", getDefaultVertexStyle(),
                mxConstants.STYLE_SHAPE, mxConstants.SHAPE_SWIMLANE,
                mxConstants.STYLE_HORIZONTAL, "0",
                mxConstants.STYLE_STARTSIZE, "30",
                mxConstants.STYLE_FILLCOLOR, "#EEF2F7",
                mxConstants.STYLE_FONTSTYLE, String.valueOf(mxConstants.FONT_BOLD));
        // Only STYLE_HORIZONTAL changes, from "0" to "1"; the start size of 30, the fill and the
        // bold font come from pool.
        put("verticalPool", pool, mxConstants.STYLE_HORIZONTAL, "1");
        // The first pair uses the literal key "lane" rather than a library constant; the lane
        // keeps the swimlane shape and start size of pool but gets a lighter fill and font style
        // 0.
        Map<String, Object> lane = put("lane", pool, "lane", "1", mxConstants.STYLE_FILLCOLOR, "#F7F9FC",
                mxConstants.STYLE_FONTSTYLE, "0");
        put("verticalLane", lane, mxConstants.STYLE_HORIZONTAL, "1");

        // edges: sequence flows solid with a block arrow, the others dashed or dotted
        put("messageFlow", edge,
                mxConstants.STYLE_DASHED, "1",
                mxConstants.STYLE_STARTARROW, mxConstants.ARROW_OVAL,
                mxConstants.STYLE_STARTFILL, "0",
                mxConstants.STYLE_STARTSIZE, "8",
                mxConstants.STYLE_ENDFILL, "0");
        // The "1 3" pattern gives a dotted line; the end arrow is switched off, while the end fill
        // and size inherited from the edge style stay in the map.
        Map<String, Object> association = put("association", edge,
                mxConstants.STYLE_DASHED, "1",
                mxConstants.STYLE_DASH_PATTERN, "1 3",
                mxConstants.STYLE_ENDARROW, mxConstants.NONE);
        // dataAssociation and compensationAssociation get the same open end arrow, so the two
        // names carry identical styles.
        put("dataAssociation", association, mxConstants.STYLE_ENDARROW, mxConstants.ARROW_OPEN);
        put("compensationAssociation", association, mxConstants.STYLE_ENDARROW, mxConstants.ARROW_OPEN);
    }

    /**
     * Puts a style under the name: a copy of the base style with the given key/value pairs.
     */
    private Map<String, Object> put(String name, Map<String, Object> base, String... keyValues) {
        Map<String, Object> style = derive(base, keyValues);
        putCellStyle(name, style);
        // Returned so it can serve as the base of later variants; those copy it, so nothing in
        // this class changes a registered style afterwards.
        return style;
    }

    /**
     * Copies base, then sets keyValues as alternating keys and values, so a later pair wins over
     * an earlier one and over base: passing STYLE_SHAPE, "x", STYLE_SHAPE, "y" leaves "y". The
     * count must be even, or keyValues[i + 1] throws ArrayIndexOutOfBoundsException for the last
     * key; with no pairs the result is a plain copy.
     */
    private static Map<String, Object> derive(Map<String, Object> base, String... keyValues) {
        Map<String, Object> style = new HashMap<>(base);
        for (int i = 0; i < keyValues.length; i += 2) {
            style.put(keyValues[i], keyValues[i + 1]);
        }
        return style;
    }
}
