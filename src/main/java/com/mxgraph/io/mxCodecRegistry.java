package com.mxgraph.io;

import com.veltenor.bpmn.converter.ModelCodec;

import java.util.HashMap;
import java.util.Map;

/**
 * The codecs by the element name of the objects they encode (the simple class name of their
 * template).
 */
public class mxCodecRegistry
{

	protected static final Map<String, mxObjectCodec> codecs = new HashMap<>();

	static
	{
		register(new ModelCodec());
	}

	public static mxObjectCodec register(mxObjectCodec codec)
	{
		codecs.put(codec.getName(), codec);

		return codec;
	}

	public static mxObjectCodec getCodec(String name)
	{
		return codecs.get(name);
	}

	/**
	 * Returns the element name for the object: its simple class name.
	 */
	public static String getName(Object obj)
	{
		return obj.getClass().getSimpleName();
	}

}
