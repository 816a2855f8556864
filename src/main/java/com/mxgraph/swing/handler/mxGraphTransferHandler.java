/*
 * Lets the graph component take drops. canImport accepts only the flavor of the graph
 * transferable, and only while the component is enabled. importData reads the transferable and
 * passes its cells, their bounds and the drop point to importCells, which adds copies.
 */
package com.mxgraph.swing.handler;

import com.mxgraph.swing.mxGraphComponent;

import java.awt.Point;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.TransferHandler;

/**
 * Accepts cells dropped on the graph component as {@link mxGraphTransferable} and adds copies of
 * them where they are dropped.
 */
public class mxGraphTransferHandler extends TransferHandler
{

	private static final long serialVersionUID = 1L;

	protected mxGraphComponent graphComponent;

	public mxGraphTransferHandler(mxGraphComponent graphComponent)
	{
		this.graphComponent = graphComponent;
	}

	@Override
	public boolean canImport(TransferSupport support)
	{
		return support.isDataFlavorSupported(mxGraphTransferable.dataFlavor) && graphComponent.isEnabled();
	}

	@Override
	public boolean importData(TransferSupport support)
	{
		if (!canImport(support))
		{
			return false;
		}

		try
		{
			mxGraphTransferable transferable = (mxGraphTransferable) support.getTransferable().getTransferData(
					mxGraphTransferable.dataFlavor);
			// A paste has no drop location, so the point (0, 0) is used.
			Point location = support.isDrop() ? support.getDropLocation().getDropPoint() : new Point();

			// Null from importCells (nothing cloned, or the move refused) reports the import as
			// failed.
			return graphComponent.importCells(transferable.getCells(), transferable.getBounds(), location) != null;
		}
		catch (UnsupportedFlavorException | IOException e)
		{
			return false;
		}
	}

}
