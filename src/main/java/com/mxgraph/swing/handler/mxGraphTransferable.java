/*
 * Wraps a collection of cells and their bounds as a transferable with a single flavor. Its
 * transfer data is the wrapper itself, so a receiver reads the cells and bounds through the
 * getters.
 */
package com.mxgraph.swing.handler;

import com.mxgraph.model.mxICell;
import com.mxgraph.util.mxRectangle;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.Collection;

/**
 * Cells carried by a drag and drop (e.g. from the palette) together with their bounds. Only
 * this virtual machine can read them.
 */
public class mxGraphTransferable implements Transferable
{

	public static DataFlavor dataFlavor;

	static
	{
		try
		{
			// The JVM-local MIME type hands over the object reference itself within one virtual
			// machine. The class loader is given so the class named in the type can be resolved.
			dataFlavor = new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + "; class=" + mxGraphTransferable.class.getName(),
					null, mxGraphTransferable.class.getClassLoader());
		}
		catch (ClassNotFoundException e)
		{
			// A failure here makes class initialisation fail rather than leave the flavor null.
			throw new IllegalStateException(e);
		}
	}

	protected Collection<mxICell> cells;

	protected mxRectangle bounds;

	public mxGraphTransferable(Collection<mxICell> cells, mxRectangle bounds)
	{
		this.cells = cells;
		this.bounds = bounds;
	}

	public Collection<mxICell> getCells()
	{
		return cells;
	}

	public mxRectangle getBounds()
	{
		return bounds;
	}

	@Override
	public DataFlavor[] getTransferDataFlavors()
	{
		return new DataFlavor[] { dataFlavor };
	}

	@Override
	public boolean isDataFlavorSupported(DataFlavor flavor)
	{
		return dataFlavor.equals(flavor);
	}

	@Override
	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException
	{
		if (!isDataFlavorSupported(flavor))
		{
			throw new UnsupportedFlavorException(flavor);
		}

		return this;
	}

}
