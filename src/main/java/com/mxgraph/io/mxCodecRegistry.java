package com.mxgraph.io;

/**
 * Names the elements that codecs write for objects.
 */
public class mxCodecRegistry
{

	/**
	 * Returns the element name for the object: its simple class name.
	 */
	public static String getName(Object obj)
	{
		// Classes that share a simple name across packages get the same element name.
		return obj.getClass().getSimpleName();
	}

}
