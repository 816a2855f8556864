package com.mxgraph.io;

import java.util.Map;

import org.w3c.dom.Node;

/**
 * Encodes objects of the template's class into XML nodes and decodes them back. Subclasses write
 * the encoding in {@link #encode} and read the node in {@link #beforeDecode}.
 */
public class mxObjectCodec
{

	protected Object template;

	protected String[] exclude;

	protected String[] idrefs;

	protected Map<String, String> mapping;

	public mxObjectCodec(Object template, String[] exclude, String[] idrefs, Map<String, String> mapping)
	{
		this.template = template;
		this.exclude = exclude;
		this.idrefs = idrefs;
		this.mapping = mapping;
	}

	/**
	 * Returns the element name of the encoded objects.
	 */
	public String getName()
	{
		// The name comes from the template, not from the object being encoded, so a subclass
		// instance is written under the template's class name.
		return mxCodecRegistry.getName(template);
	}

	/**
	 * Returns an empty element named after the object.
	 */
	public Node encode(mxCodec enc, Object obj)
	{
		// Only the element is created; the object's fields are not written here.
		return enc.getDocument().createElement(getName());
	}

	/**
	 * Reads the node into the object and returns what is left of the node.
	 */
	public Node beforeDecode(mxCodec dec, Node node, Object into)
	{
		// Nothing is read here, so the whole node is returned.
		return node;
	}

}
