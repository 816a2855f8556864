package com.mxgraph.view;

import com.mxgraph.util.mxConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * Named styles. A cell's style string is a list separated by ";" of style names and key=value
 * pairs, e.g. "pool" or "messageFlow;elbow=horizontal": the named styles and then the pairs are
 * put in turn over the default vertex or edge style.
 */
public class Stylesheet
{

	public static final String DEFAULT_VERTEX = "defaultVertex";

	public static final String DEFAULT_EDGE = "defaultEdge";

	protected Map<String, Map<String, Object>> styles = new HashMap<>();

	public Stylesheet()
	{
		// Both defaults are set here, so getCellStyle in mxGraph finds a base for vertices and for
		// edges.
		setDefaultVertexStyle(createDefaultVertexStyle());
		setDefaultEdgeStyle(createDefaultEdgeStyle());
	}

	protected Map<String, Object> createDefaultVertexStyle()
	{
		Map<String, Object> style = new HashMap<>();
		style.put(mxConstants.STYLE_SHAPE, mxConstants.SHAPE_RECTANGLE);
		style.put(mxConstants.STYLE_VERTICAL_ALIGN, mxConstants.ALIGN_MIDDLE);
		style.put(mxConstants.STYLE_ALIGN, mxConstants.ALIGN_CENTER);
		style.put(mxConstants.STYLE_FILLCOLOR, "#FFFFFF");
		style.put(mxConstants.STYLE_STROKECOLOR, "#000000");
		style.put(mxConstants.STYLE_FONTCOLOR, "#000000");

		return style;
	}

	protected Map<String, Object> createDefaultEdgeStyle()
	{
		Map<String, Object> style = new HashMap<>();
		style.put(mxConstants.STYLE_SHAPE, mxConstants.SHAPE_CONNECTOR);
		style.put(mxConstants.STYLE_ENDARROW, mxConstants.ARROW_CLASSIC);
		style.put(mxConstants.STYLE_VERTICAL_ALIGN, mxConstants.ALIGN_MIDDLE);
		style.put(mxConstants.STYLE_ALIGN, mxConstants.ALIGN_CENTER);
		style.put(mxConstants.STYLE_STROKECOLOR, "#000000");
		style.put(mxConstants.STYLE_FONTCOLOR, "#000000");

		return style;
	}


	public void putCellStyle(String name, Map<String, Object> style)
	{
		// The map is stored as given, under its name, replacing any style of that name. Later
		// changes to it show in every style computed afterwards.
		styles.put(name, style);
	}

	public Map<String, Object> getDefaultVertexStyle()
	{
		return styles.get(DEFAULT_VERTEX);
	}

	public void setDefaultVertexStyle(Map<String, Object> style)
	{
		putCellStyle(DEFAULT_VERTEX, style);
	}

	public Map<String, Object> getDefaultEdgeStyle()
	{
		return styles.get(DEFAULT_EDGE);
	}

	public void setDefaultEdgeStyle(Map<String, Object> style)
	{
		putCellStyle(DEFAULT_EDGE, style);
	}

	/**
	 * Returns a new map: the default style overlaid with the named styles and key=value pairs of
	 * the style string in their order. Unknown names are ignored.
	 */
	public Map<String, Object> getCellStyle(String name, Map<String, Object> defaultStyle)
	{
		// The copy keeps the stored default map unchanged by the overlays below. A null default
		// starts from an empty map.
		Map<String, Object> style = (defaultStyle != null) ? new HashMap<>(defaultStyle) : new HashMap<>();

		if (name != null)
		{
			for (String part : name.split(";"))
			{
				int eq = part.indexOf('=');

				if (eq >= 0)
				{
					// A pair is split at its first "=", so the value may itself contain "=". The
					// key and value are trimmed, and the value is stored as a String. It replaces
					// any earlier value of that key, including one set by a named style listed
					// before it.
					style.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
				}
				else if (styles.containsKey(part.trim()))
				{
					// A named style overwrites the same keys of the default and of earlier parts.
					// A later part overrides it in turn, so "pool;fillColor=#FF0000" keeps the red
					// fill whatever "pool" sets.
					style.putAll(styles.get(part.trim()));
				}
			}
		}

		return style;
	}

}
