package com.veltenor.bpmn.utils;

import java.util.Properties;

/**
 * Settings and figures of the diagram editor.
 */
public class Constants {

	/**
	 * Editor settings: "gridSize" (default 5) and "connectableEdge" ("1" lets edges connect to
	 * edges).
	 */
	public static final Properties SETTINGS = new Properties();

	/** Name of the operating system. */
	public static final String OS = System.getProperty("os.name", "");

	/** Style key of the element type, e.g. type=image. */
	public static final String STYLE_TYPE = "type";

	/** Names of the size that Graph.sameCells copies. */
	public static final String WIDTH = "width";

	public static final String HEIGHT = "height";

	/** Default height of a horizontal swimlane (width of a vertical one); a third when folded. */
	public static final int SWIMLANE_SIZE = 150;

	/**
	 * Length of a top-level pool: 1.25 page widths (horizontal) and 1.2 page heights (vertical) of
	 * the page, 612 x 792 by default; ModelCodec sets them from the page settings it reads.
	 */
	public static int SWIMLANE_WIDTH = 765;

	/**
	 * 950 is 792 x 1.2 = 950.4 cut to a whole number; 765 is 612 x 1.25. Neither is final, so the
	 * values read from a file replace them.
	 */
	public static int SWIMLANE_HEIGHT = 950;

	/** Margin before the first pool. */
	public static final int SWIMLANE_START_POINT = 50;

	/** Gap between two pools. */
	public static final int POOL_SPACING = 30;

	/**
	 * Holds constants only, so no instances are made.
	 */
	private Constants() {
	}
}
