/*
 * Writes cells into a DOM document as flat elements and reads them back, rebuilding the tree and
 * the edge connections. encodeCell appends a cell's element before recursing into its children, so
 * a parent always precedes its descendants. decodeCell relies on that order to find a parent in
 * the cells map, while terminals may come before or after their edges and wait in pendingTerminals
 * until their id is decoded. Because the map and the list persist across decodeCell calls, one
 * document should be decoded through a single codec, element by element in document order.
 */
package com.mxgraph.io;

import com.mxgraph.model.CellValue;
import com.mxgraph.model.Id;
import com.mxgraph.model.StringCellValue;
import com.mxgraph.model.mxCell;
import com.mxgraph.model.mxGeometry;
import com.mxgraph.model.mxICell;
import com.mxgraph.util.DomDocumentFactory;
import com.mxgraph.util.mxPoint;
import com.mxgraph.util.mxRectangle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The document and the cell encoding that codecs (see {@link mxObjectCodec}) write and read.
 * Cells are written as flat "mxCell" elements that name their parent, source and target by id
 * (a parent before its children), with an "mxGeometry" child; the value is kept as its label and
 * class.
 */
public class mxCodec
{

	protected Document document;

	/**
	 * The cells decoded so far by id.
	 */
	protected Map<String, mxICell> cells = new HashMap<>();

	/**
	 * Edges waiting for a terminal that is not decoded yet: [edge, terminal id, "source"/"target"].
	 */
	protected List<Object[]> pendingTerminals = new ArrayList<>();

	public mxCodec()
	{
		this(DomDocumentFactory.createDocument());
	}

	public mxCodec(Document document)
	{
		this.document = document;
	}

	public Document getDocument()
	{
		return document;
	}

	/**
	 * Sets the attribute on the element node if the value is not null.
	 */
	public static void setAttribute(Node node, String attribute, Object value)
	{
		// Null values are skipped, so optional attributes stay absent; anything else goes through
		// String.valueOf, so a double such as 10 is written as "10.0".
		if (node instanceof Element && value != null)
		{
			((Element) node).setAttribute(attribute, String.valueOf(value));
		}
	}

	/**
	 * Appends an "mxCell" element for the cell to the node, followed by its descendants if
	 * includeChildren.
	 */
	public void encodeCell(mxICell cell, Node node, boolean includeChildren)
	{
		// The element comes from this codec's document, so the node it is appended to must belong
		// to that same document, or DOM rejects the append.
		Element elt = document.createElement("mxCell");
		setAttribute(elt, "id", id(cell));
		// id gives null for a missing cell or id, so a root gets no parent attribute and a vertex
		// gets no source or target attribute.
		setAttribute(elt, "parent", id(cell.getParent()));
		setAttribute(elt, "source", id(cell.getTerminal(true)));
		setAttribute(elt, "target", id(cell.getTerminal(false)));
		setAttribute(elt, "style", cell.getStyle());

		if (cell.getValue() != null)
		{
			// Only the label and the class name are kept; decodeValue rebuilds the value from
			// these two alone.
			setAttribute(elt, "value", cell.getValue().getLabel());
			setAttribute(elt, "valueClass", cell.getValue().getClass().getName());
		}

		// Each flag is written only when it differs from the default decodeCell assumes: false for
		// vertex, edge and collapsed, true for connectable and visible.
		setAttribute(elt, "vertex", cell.isVertex() ? "1" : null);
		setAttribute(elt, "edge", cell.isEdge() ? "1" : null);
		setAttribute(elt, "connectable", cell.isConnectable() ? null : "0");
		setAttribute(elt, "visible", cell.isVisible() ? null : "0");
		setAttribute(elt, "collapsed", cell.isCollapsed() ? "1" : null);

		mxGeometry geo = cell.getGeometry();

		if (geo != null)
		{
			Element geoElt = encodeRectangle("mxGeometry", geo, "geometry");
			setAttribute(geoElt, "relative", geo.isRelative() ? "1" : null);

			if (geo.getOffset() != null)
			{
				geoElt.appendChild(encodePoint(geo.getOffset(), "offset"));
			}

			if (geo.getAlternateBounds() != null)
			{
				geoElt.appendChild(encodeRectangle("mxRectangle", geo.getAlternateBounds(), "alternateBounds"));
			}

			if (geo.getPoints() != null)
			{
				Element array = document.createElement("Array");
				setAttribute(array, "as", "points");

				for (mxPoint point : geo.getPoints())
				{
					array.appendChild(encodePoint(point, null));
				}

				geoElt.appendChild(array);
			}

			elt.appendChild(geoElt);
		}

		// Children are appended to the same node as siblings, not nested inside this element; only
		// their parent attribute links them back.
		node.appendChild(elt);

		if (includeChildren)
		{
			for (int i = 0; i < cell.getChildCount(); i++)
			{
				encodeCell(cell.getChildAt(i), node, true);
			}
		}
	}

	private static String id(mxICell cell)
	{
		return (cell != null && cell.getId() != null) ? cell.getId().getId() : null;
	}

	private Element encodePoint(mxPoint point, String as)
	{
		Element elt = document.createElement("mxPoint");
		setAttribute(elt, "x", point.getX());
		setAttribute(elt, "y", point.getY());
		setAttribute(elt, "as", as);

		return elt;
	}

	private Element encodeRectangle(String name, mxRectangle rect, String as)
	{
		Element elt = document.createElement(name);
		setAttribute(elt, "x", rect.getX());
		setAttribute(elt, "y", rect.getY());
		setAttribute(elt, "width", rect.getWidth());
		setAttribute(elt, "height", rect.getHeight());
		setAttribute(elt, "as", as);

		return elt;
	}

	/**
	 * Decodes an "mxCell" element (other nodes give null). With restoreStructures the cell is
	 * inserted into its parent and connected to its terminals, as soon as they are decoded.
	 */
	public mxICell decodeCell(Node node, boolean restoreStructures)
	{
		if (!(node instanceof Element) || !node.getNodeName().equals("mxCell"))
		{
			return null;
		}

		Element elt = (Element) node;
		mxCell cell = new mxCell(decodeValue(elt), null, attribute(elt, "style"));
		String id = attribute(elt, "id");

		if (id != null)
		{
			cell.setId(new Id(id));
		}

		cell.setVertex("1".equals(attribute(elt, "vertex")));
		cell.setEdge("1".equals(attribute(elt, "edge")));
		cell.setConnectable(!"0".equals(attribute(elt, "connectable")));
		cell.setVisible(!"0".equals(attribute(elt, "visible")));
		cell.setCollapsed("1".equals(attribute(elt, "collapsed")));

		// Every mxGeometry child is decoded, so if there are several, the last one wins.
		for (Node child = elt.getFirstChild(); child != null; child = child.getNextSibling())
		{
			if (child.getNodeName().equals("mxGeometry"))
			{
				cell.setGeometry(decodeGeometry((Element) child));
			}
		}

		if (restoreStructures)
		{
			// A parent id not yet in the map, or no parent attribute at all, finds nothing, and
			// the cell is left unattached.
			mxICell parent = cells.get(attribute(elt, "parent"));

			if (parent != null)
			{
				parent.insert(cell);
			}

			for (String end : new String[] { "source", "target" })
			{
				if (attribute(elt, end) != null)
				{
					pendingTerminals.add(new Object[] { cell, attribute(elt, end), end });
				}
			}

			// The cell is registered before the pending loop, so edges that were waiting for this
			// id, including the cell's own self loop, connect now.
			if (id != null)
			{
				cells.put(id, cell);
			}

			// The loop iterates a copy because matched entries are removed inside it. Example:
			// edge e decoded with source "2" before vertex 2 queues [e, "2", "source"]; decoding
			// vertex 2 puts it into the map, and this loop then calls insertEdge(e, true).
			for (Object[] pending : new ArrayList<>(pendingTerminals))
			{
				mxICell terminal = cells.get((String) pending[1]);

				if (terminal != null)
				{
					terminal.insertEdge((mxICell) pending[0], pending[2].equals("source"));
					// Arrays compare by identity, so this removes exactly this entry.
					pendingTerminals.remove(pending);
				}
			}
		}

		return cell;
	}

	private static String attribute(Element elt, String name)
	{
		return elt.hasAttribute(name) ? elt.getAttribute(name) : null;
	}

	/**
	 * Makes the value from its class (a constructor taking the label) or else a plain label.
	 */
	private static CellValue decodeValue(Element elt)
	{
		String label = attribute(elt, "value");
		String type = attribute(elt, "valueClass");

		// Without a class name no value is made, even if a label was written.
		if (type == null)
		{
			return null;
		}

		try
		{
			CellValue value = (CellValue) Class.forName(type).getDeclaredConstructor(String.class).newInstance(label);
			value.setLabel(label);

			return value;
		}
		catch (ReflectiveOperationException | ClassCastException e)
		{
			// This fallback covers a class that cannot be found, one lacking a String constructor,
			// and one that is not a CellValue.
			return new StringCellValue(label);
		}
	}

	private static mxGeometry decodeGeometry(Element elt)
	{
		// Absent coordinates become 0; malformed number text throws NumberFormatException.
		mxGeometry geo = new mxGeometry(number(elt, "x"), number(elt, "y"), number(elt, "width"), number(elt, "height"));
		geo.setRelative("1".equals(attribute(elt, "relative")));

		for (Node child = elt.getFirstChild(); child != null; child = child.getNextSibling())
		{
			if (child instanceof Element)
			{
				Element c = (Element) child;
				String as = attribute(c, "as");

				// Children are told apart by their "as" attribute, not by their element name.
				if ("offset".equals(as))
				{
					geo.setOffset(new mxPoint(number(c, "x"), number(c, "y")));
				}
				else if ("alternateBounds".equals(as))
				{
					geo.setAlternateBounds(new mxRectangle(number(c, "x"), number(c, "y"), number(c, "width"), number(c, "height")));
				}
				else if ("points".equals(as))
				{
					List<mxPoint> points = new ArrayList<>();

					for (Node p = c.getFirstChild(); p != null; p = p.getNextSibling())
					{
						if (p instanceof Element)
						{
							points.add(new mxPoint(number((Element) p, "x"), number((Element) p, "y")));
						}
					}

					geo.setPoints(points);
				}
			}
		}

		return geo;
	}

	private static double number(Element elt, String name)
	{
		String value = attribute(elt, name);

		return (value != null) ? Double.parseDouble(value) : 0;
	}

}
