package com.mxgraph.util;

/**
 * Style keys and values of the graph (a cell style maps these keys to values).
 */
public class mxConstants
{

	/** Font styles, combined as bits in STYLE_FONTSTYLE. */
	public static final int FONT_BOLD = 1;

	/**
	 * A bit: fontStyle 3 means bold and italic.
	 */
	public static final int FONT_ITALIC = 2;

	/** Default font family, size and label spacing. */
	public static final String DEFAULT_FONTFAMILY = "Dialog";

	/**
	 * Size at scale 1; getFont multiplies it by the view scale and rounds.
	 */
	public static final int DEFAULT_FONTSIZE = 11;

	/**
	 * Added times the scale on each side of a label that does not cover its vertex, e.g. 6 pixels
	 * at scale 2.
	 */
	public static final double LABEL_INSET = 3;

	/** Distance in pixels within which a mouse event hits a line. */
	public static final int DEFAULT_HOTSPOT = 3;

	/** The value that turns a style key off, e.g. endArrow=none. */
	public static final String NONE = "none";

	// Style keys

	public static final String STYLE_SHAPE = "shape";

	/**
	 * Colour values are read by mxUtils.parseColor: "#RRGGBB", "#AARRGGBB" or "none".
	 */
	public static final String STYLE_FILLCOLOR = "fillColor";

	public static final String STYLE_GRADIENTCOLOR = "gradientColor";

	public static final String STYLE_STROKECOLOR = "strokeColor";

	public static final String STYLE_STROKEWIDTH = "strokeWidth";

	/**
	 * Flag keys like this one are on for "1" or "true" (see mxUtils.isTrue).
	 */
	public static final String STYLE_DASHED = "dashed";

	/** Lengths of the dashes and gaps of a dashed line, separated by spaces, e.g. "1 3". */
	public static final String STYLE_DASH_PATTERN = "dashPattern";

	public static final String STYLE_ROUNDED = "rounded";

	/**
	 * Same string as SHAPE_IMAGE: one is a key, the other a value of the shape key, so they do not
	 * clash.
	 */
	public static final String STYLE_IMAGE = "image";

	public static final String STYLE_INDICATOR_SHAPE = "indicatorShape";

	public static final String STYLE_INDICATOR_COLOR = "indicatorColor";

	public static final String STYLE_FONTCOLOR = "fontColor";

	public static final String STYLE_FONTFAMILY = "fontFamily";

	public static final String STYLE_FONTSIZE = "fontSize";

	public static final String STYLE_FONTSTYLE = "fontStyle";

	public static final String STYLE_LABEL_BACKGROUNDCOLOR = "labelBackground";

	public static final String STYLE_NOLABEL = "noLabel";

	/**
	 * Takes the value WORD_WRAP.
	 */
	public static final String STYLE_WHITE_SPACE = "whiteSpace";

	/** Horizontal text alignment inside the label bounds: left, center or right. */
	public static final String STYLE_ALIGN = "align";

	/** Vertical text alignment inside the label bounds: top, middle or bottom. */
	public static final String STYLE_VERTICAL_ALIGN = "verticalAlign";

	/** Label bounds beside the cell: left, center (on the cell) or right. */
	public static final String STYLE_LABEL_POSITION = "labelPosition";

	/** Label bounds above, on or below the cell: top, middle or bottom. */
	public static final String STYLE_VERTICAL_LABEL_POSITION = "verticalLabelPosition";

	public static final String STYLE_SPACING = "spacing";

	public static final String STYLE_SPACING_TOP = "spacingTop";

	public static final String STYLE_SPACING_LEFT = "spacingLeft";

	public static final String STYLE_SPACING_BOTTOM = "spacingBottom";

	public static final String STYLE_SPACING_RIGHT = "spacingRight";

	/** Text direction of swimlane titles and labels (1 = horizontal text). */
	public static final String STYLE_HORIZONTAL = "horizontal";

	/** Size of the title area of a swimlane. */
	public static final String STYLE_STARTSIZE = "startSize";

	public static final String STYLE_ENDSIZE = "endSize";

	/**
	 * Takes one of the ARROW_ values or NONE.
	 */
	public static final String STYLE_STARTARROW = "startArrow";

	public static final String STYLE_ENDARROW = "endArrow";

	public static final String STYLE_STARTFILL = "startFill";

	public static final String STYLE_ENDFILL = "endFill";

	public static final String STYLE_FOLDABLE = "foldable";

	public static final String STYLE_MOVABLE = "movable";

	public static final String STYLE_RESIZABLE = "resizable";

	public static final String STYLE_EDITABLE = "editable";

	// Shapes

	public static final String SHAPE_RECTANGLE = "rectangle";

	/**
	 * Shares the elliptic perimeter with SHAPE_DOUBLE_ELLIPSE.
	 */
	public static final String SHAPE_ELLIPSE = "ellipse";

	public static final String SHAPE_DOUBLE_ELLIPSE = "doubleEllipse";

	public static final String SHAPE_RHOMBUS = "rhombus";

	public static final String SHAPE_IMAGE = "image";

	public static final String SHAPE_SWIMLANE = "swimlane";

	public static final String SHAPE_CONNECTOR = "connector";

	public static final String SHAPE_CYLINDER = "cylinder";

	// Arrows

	public static final String ARROW_CLASSIC = "classic";

	public static final String ARROW_BLOCK = "block";

	public static final String ARROW_OPEN = "open";

	public static final String ARROW_OVAL = "oval";

	public static final String ARROW_DIAMOND = "diamond";

	// Alignments and positions

	public static final String ALIGN_LEFT = "left";

	/**
	 * The default labelPosition; with ALIGN_MIDDLE the label covers the vertex.
	 */
	public static final String ALIGN_CENTER = "center";

	public static final String ALIGN_RIGHT = "right";

	/**
	 * Used both as a vertical alignment and as a verticalLabelPosition.
	 */
	public static final String ALIGN_TOP = "top";

	public static final String ALIGN_MIDDLE = "middle";

	public static final String ALIGN_BOTTOM = "bottom";

	public static final String WORD_WRAP = "wrap";

}
