/*
 * Builds empty DOM documents through a new JAXP DocumentBuilderFactory on each call.
 */
package com.mxgraph.util;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;

/**
 * Creates empty DOM documents.
 */
public class DomDocumentFactory
{

	/**
	 * Returns a new empty document.
	 */
	public static Document createDocument()
	{
		try
		{
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		}
		catch (ParserConfigurationException e)
		{
			// Turns the checked configuration failure into an unchecked one, so callers need no
			// throws clause.
			throw new IllegalStateException(e);
		}
	}

}
