package com.mxgraph.model;

import java.util.StringTokenizer;
import java.util.regex.Pattern;

/**
 * A collection of static functions for creating and parsing cell paths. Paths
 * are used to map between cells with and without user objects. The path of a
 * cell is defined via the indices of its ancestors and itself. This is similar
 * to a directory structure, with the difference that it uses indices rather
 * than names.
 */
public class mxCellPath
{

	/**
	 * Defines the separator between the cell indices. Default is ".". This is a
	 * static variable which should only be changed if the default value
	 * conflicts with the given cell indices.
	 */
	public static String PATH_SEPARATOR = ".";

	/**
	 * Creates the cell path for the given cell. The cell path is a
	 * concatenation of the indices of all ancestors on the path to the root,
	 * that is, for each cell the index within its parent is used. Index values
	 * are separated by PATH_SEPARATOR.
	 * 
	 * @param cell Cell whose path should be created.
	 * @return Returns the path for the given cell.
	 */
	public static String create(mxICell cell)
	{
		String result = "";

		if (cell != null)
		{
			mxICell parent = cell.getParent();

			while (parent != null)
			{
				int index = parent.getIndex(cell);
				// Each ancestor index is prepended with a trailing separator. For example, index 2
				// under index 0 of the root builds "0.2." before trimming.
				result = index + PATH_SEPARATOR + result;

				cell = parent;
				parent = cell.getParent();
			}
		}

		// Removes trailing separator
		int n = result.length();

		// Removes exactly one character, which assumes a one-character separator. A root or null
		// cell yields "".
		if (n > 1)
		{
			result = result.substring(0, n - 1);
		}
		else
		{
			result = "";
		}

		return result;
	}

	/**
	 * Returns the parent path for the given path.
	 * 
	 * @param path Path whose parent path should be returned.
	 * @return Parent path for the given path.
	 */
	public static String getParentPath(String path)
	{
		if (path != null)
		{
			// For example, "0.2" gives "0", "0" gives "", and both "" and null give null.
			int index = path.lastIndexOf(PATH_SEPARATOR);

			if (index >= 0)
			{
				return path.substring(0, index);
			}
			else if (path.length() > 0)
			{
				return "";
			}
		}

		return null;
	}

	/**
	 * Returns the cell for the specified cell path from the given root.
	 * 
	 * @param root Root of the cell hierarchy which contains the cell for the path.
	 * @param path Path that defines the cell.
	 * @return Returns the cell for the given path.
	 */
	public static mxICell resolve(mxICell root, String path)
	{
		mxICell parent = root;
		// The separator is quoted so "." is not treated as a regex. The path must be non-empty
		// with integer tokens, or parseInt throws.
		for (String token : path.split(Pattern.quote(PATH_SEPARATOR)))
		{
			parent = parent.getChildAt(Integer.parseInt(token));
		}

		return parent;
	}

	/**
	 * Compares the given cell paths and returns -1 if cp1 is smaller, 0 if both
	 * cell paths are equal and 1 if cp1 is greater than cp2.
	 */
	public static int compare(String cp1, String cp2)
	{
		StringTokenizer p1 = new StringTokenizer(cp1, PATH_SEPARATOR);
		StringTokenizer p2 = new StringTokenizer(cp2, PATH_SEPARATOR);
		int comp = 0;

		while (p1.hasMoreTokens() && p2.hasMoreTokens())
		{
			String t1 = p1.nextToken();
			String t2 = p2.nextToken();

			if (!t1.equals(t2))
			{
				if (t1.length() == 0 || t2.length() == 0)
				{
					comp = t1.compareTo(t2);
				}
				else
				{
					// Numeric comparison puts "10" after "9", which plain string order would not.
					comp = Integer.valueOf(t1).compareTo(Integer.valueOf(t2));
				}

				break;
			}
		}

		// With an equal common prefix, the longer path is greater, so "0.1" is greater than "0".
		if (comp == 0)
		{
			int t1 = p1.countTokens();
			int t2 = p2.countTokens();

			if (t1 != t2)
			{
				comp = (t1 > t2) ? 1 : -1;
			}
		}

		return comp;
	}

}
