/*
 * Encodes and decodes a GraphModel for the mxGraph codec, with page settings and the cell tree as
 * child elements. encode builds an element with a page child (background colour, page counts,
 * orientation, size) and a root child holding the encoded cells. beforeDecode reads both back into
 * the model and removes them from the node. It also recomputes the global swimlane size in
 * Constants from the page format and counts.
 */
package com.veltenor.bpmn.converter;

import com.mxgraph.io.mxCodec;
import com.mxgraph.io.mxCodecRegistry;
import com.mxgraph.io.mxObjectCodec;
import com.mxgraph.model.mxICell;
import com.mxgraph.util.mxUtils;
import com.veltenor.bpmn.graph.model.GraphModel;
import com.veltenor.bpmn.utils.Constants;

import java.awt.Color;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class ModelCodec extends mxObjectCodec {
    public ModelCodec() {
        this(new GraphModel());
    }
    public ModelCodec(Object template) {
        this(template, null, null, null);
    }

    public ModelCodec(Object template, String[] exclude, String[] idrefs, Map<String, String> mapping) {
        super(template, exclude, idrefs, mapping);
    }

    /**
     * Returns null for any object that is not a GraphModel.
     */
    public Node encode(mxCodec enc, Object obj) {
        Node node = null;

        if (obj instanceof GraphModel) {
            GraphModel model = (GraphModel)obj;

            String name = mxCodecRegistry.getName(obj);
            node = enc.getDocument().createElement(name);

            PageFormat pageFormat = model.getPageFormat();

            Node pageNode = enc.getDocument().createElement("page");
            mxCodec.setAttribute(pageNode, "background", mxUtils.hexString(model.getBackgroundColor()));
            mxCodec.setAttribute(pageNode, "count", model.getPageCount());
            mxCodec.setAttribute(pageNode, "horizontalcount", model.getHorizontalPageCount());
            mxCodec.setAttribute(pageNode, "orientation", pageFormat.getOrientation());
            // PageFormat reports width and height after orientation is applied; beforeDecode
            // undoes this when it rebuilds the Paper.
            mxCodec.setAttribute(pageNode, "width", pageFormat.getWidth());
            mxCodec.setAttribute(pageNode, "height", pageFormat.getHeight());
            node.appendChild(pageNode);


            Node rootNode = enc.getDocument().createElement("root");
            enc.encodeCell(model.getRoot(), rootNode, true);
            node.appendChild(rootNode);
        }

        return node;
    }

    public Node beforeDecode(mxCodec dec, Node node, Object into) {

        if (node instanceof Element) {
            Element elt = (Element)node;

            GraphModel model = (into instanceof GraphModel) ? (GraphModel)into : new GraphModel();

            // Only the first page element is read. count, orientation, width and height must be
            // present, since they are parsed without null checks; background and horizontalcount
            // are optional.
            Node pageNode = elt.getElementsByTagName("page").item(0);
            if (pageNode != null){
                NamedNodeMap attrs = pageNode.getAttributes();
                if (attrs.getNamedItem("background") != null){
                    Color backgroundColor = mxUtils.parseColor(attrs.getNamedItem("background").getNodeValue());
                    model.setBackgroundColor(backgroundColor);
                }

                model.setPageCount(Integer.parseInt(attrs.getNamedItem("count").getNodeValue()));
                if (attrs.getNamedItem("horizontalcount") != null)
                model.setHorizontalPageCount(Integer.parseInt(attrs.getNamedItem("horizontalcount").getNodeValue()));

                PageFormat pageFormat = new PageFormat();
                int orientation = Integer.parseInt(attrs.getNamedItem("orientation").getNodeValue());
                double width = Double.parseDouble(attrs.getNamedItem("width").getNodeValue());
                double height = Double.parseDouble(attrs.getNamedItem("height").getNodeValue());
                pageFormat.setOrientation(orientation);
                Paper paper = new Paper();
                // Non-portrait orientations swap the values back. A landscape page written as
                // width 842 and height 595 gets paper 595 x 842, and PageFormat then reports width
                // 842 again.
                if (orientation == PageFormat.PORTRAIT)
                paper.setSize(width, height);
            else
                paper.setSize(height, width);
                pageFormat.setPaper(paper);
                model.setPageFormat(pageFormat);

                // The page and root children are removed once read, so the returned node no longer
                // holds them for the rest of decoding.
                pageNode.getParentNode().removeChild(pageNode);

                // These static values are shared by all code reading Constants and are overwritten
                // by every decode that has a page element. Example: width 600 and horizontal count
                // 2 give 600*1.25 + 1*(SWIMLANE_START_POINT + 750) = 1500 + SWIMLANE_START_POINT.
                // The height uses factor 1.2 and the vertical page count in the same way.
                Constants.SWIMLANE_WIDTH = (int)(model.getPageFormat().getWidth() * 1.25 + (model.getHorizontalPageCount() - 1) * (Constants.SWIMLANE_START_POINT + model.getPageFormat().getWidth() * 1.25));
                Constants.SWIMLANE_HEIGHT = (int)(model.getPageFormat().getHeight() * 1.2 + (model.getPageCount() - 1) * (Constants.SWIMLANE_START_POINT + model.getPageFormat().getHeight() * 1.2));
            }

            Node root = elt.getElementsByTagName("root").item(0);
            mxICell rootCell = null;
            if (root != null) {
                Node tmp = root.getFirstChild();
                while (tmp != null) {
                    // The decoded cell whose parent is still null becomes the root. If several
                    // qualify, the last one wins; if none does, the model keeps its current root.
                    mxICell cell = dec.decodeCell(tmp, true);
                    if (cell != null && cell.getParent() == null)
                        rootCell = cell;
                    tmp = tmp.getNextSibling();
                }
                root.getParentNode().removeChild(root);
            }

            if (rootCell != null)
                model.setRoot(rootCell);
        }
        return node;
    }
}
