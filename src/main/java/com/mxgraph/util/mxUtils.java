package com.mxgraph.util;

import java.awt.Color;
import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.util.Map;

/**
 * Helpers to read typed values from style maps, to convert colours and to measure labels.
 */
public class mxUtils
{

	/**
	 * Identity transform, anti-aliased and with fractional metrics, so measured sizes do not
	 * depend on a screen.
	 */
	private static final FontRenderContext FONT_CONTEXT = new FontRenderContext(null, true, true);

	/**
	 * Returns true if the style value of the key is "1" or "true" (or Boolean.TRUE), false for any
	 * other value, and the default if the key has no value.
	 */
	public static boolean isTrue(Map<String, Object> style, String key, boolean defaultValue)
	{
		Object value = (style != null) ? style.get(key) : null;

		if (value == null)
		{
			return defaultValue;
		}

		// "TRUE" counts too, as the case is ignored; "yes" or "2" give false, not the default.
		return value.equals(Boolean.TRUE) || value.toString().equals("1") || value.toString().equalsIgnoreCase("true");
	}

	public static String getString(Map<String, Object> style, String key, String defaultValue)
	{
		Object value = (style != null) ? style.get(key) : null;

		return (value != null) ? value.toString() : defaultValue;
	}

	/**
	 * Returns the numeric style value of the key, or the default if it is missing or not a number.
	 */
	public static double getDouble(Map<String, Object> style, String key, double defaultValue)
	{
		Object value = (style != null) ? style.get(key) : null;

		if (value instanceof Number)
		{
			return ((Number) value).doubleValue();
		}
		else if (value != null)
		{
			try
			{
				// Trimmed so that " 12 " parses; a value such as "12px" falls back to the default.
				return Double.parseDouble(value.toString().trim());
			}
			catch (NumberFormatException e)
			{
				// falls back to the default
			}
		}

		return defaultValue;
	}

	public static int getInt(Map<String, Object> style, String key, int defaultValue)
	{
		// The cast truncates toward zero: 11.9 gives 11, -1.5 gives -1.
		return (int) getDouble(style, key, defaultValue);
	}

	/**
	 * Returns the colour of the style value of the key, or the default if it is missing; "none"
	 * gives null.
	 */
	public static Color getColor(Map<String, Object> style, String key, Color defaultValue)
	{
		Object value = (style != null) ? style.get(key) : null;

		return (value != null) ? parseColor(value.toString()) : defaultValue;
	}

	/**
	 * Parses "#RRGGBB", "#AARRGGBB" (the "#" is optional) into a colour; null and "none" give
	 * null.
	 */
	public static Color parseColor(String value)
	{
		if (value == null || value.equalsIgnoreCase(mxConstants.NONE))
		{
			return null;
		}

		String hex = value.trim();

		if (hex.startsWith("#"))
		{
			hex = hex.substring(1);
		}

		// A value that is not hex, such as a colour name, makes Long.parseLong throw
		// NumberFormatException, which is not caught here.
		long rgb = Long.parseLong(hex, 16);

		// More than six digits carry alpha in the top byte: "80FF0000" is half-transparent red;
		// six or fewer give an opaque colour.
		return (hex.length() > 6) ? new Color((int) rgb, true) : new Color((int) rgb);
	}

	/**
	 * Returns the colour as eight hex digits AARRGGBB, e.g. "FFCFCF00".
	 */
	public static String getHexColorString(Color color)
	{
		// getRGB includes alpha, so opaque colours start with FF.
		return String.format("%08X", color.getRGB());
	}

	/**
	 * Returns the colour as "#RRGGBB", or "none" for null; parseColor reads it back.
	 */
	public static String hexString(Color color)
	{
		// The mask drops alpha, so a translucent colour reads back opaque.
		return (color != null) ? String.format("#%06X", color.getRGB() & 0xFFFFFF) : mxConstants.NONE;
	}

	/**
	 * Returns the font of the style (fontFamily, fontSize, fontStyle bits) at the given scale.
	 */
	public static Font getFont(Map<String, Object> style, double scale)
	{
		String family = getString(style, mxConstants.STYLE_FONTFAMILY, mxConstants.DEFAULT_FONTFAMILY);
		int size = getInt(style, mxConstants.STYLE_FONTSIZE, mxConstants.DEFAULT_FONTSIZE);
		int fontStyle = getInt(style, mxConstants.STYLE_FONTSTYLE, 0);
		int awtStyle = ((fontStyle & mxConstants.FONT_BOLD) != 0 ? Font.BOLD : Font.PLAIN)
				| ((fontStyle & mxConstants.FONT_ITALIC) != 0 ? Font.ITALIC : Font.PLAIN);

		// Scaled before rounding: size 11 at scale 1.5 gives 16.5, so 17.
		return new Font(family, awtStyle, (int) Math.round(size * scale));
	}

	/**
	 * Returns the size of the (possibly multi-line) text in the given font, without drawing it.
	 */
	public static mxRectangle getSizeForString(String text, Font font)
	{
		double width = 0;
		double height = 0;

		// Limit -1 keeps trailing empty lines, so "a\n" measures two lines high.
		for (String line : text.split("\n", -1))
		{
			Rectangle2D bounds = font.getStringBounds(line, FONT_CONTEXT);
			width = Math.max(width, bounds.getWidth());
			// Line heights add up; the width is that of the widest line.
			height += font.getLineMetrics(line, FONT_CONTEXT).getHeight();
		}

		return new mxRectangle(0, 0, width, height);
	}

}
