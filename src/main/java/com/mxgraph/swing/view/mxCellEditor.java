/*
 * Edits a cell label in place. startEditing fills a JTextArea with the label, sizes it over the
 * label and adds it to the graph control; stopEditing removes it and, unless cancelled, passes the
 * text to the graph. Key bindings and a focus listener route Enter, Escape and focus loss to
 * stopEditing. editingCell marks whether an edit is open, and only one is open at a time because
 * startEditing first stops any previous one.
 */
package com.mxgraph.swing.view;

import com.mxgraph.canvas.mxGraphics2DCanvas;
import com.mxgraph.model.CellValue;
import com.mxgraph.model.mxICell;
import com.mxgraph.swing.mxGraphComponent;
import com.mxgraph.util.mxConstants;
import com.mxgraph.util.mxRectangle;
import com.mxgraph.util.mxUtils;
import com.mxgraph.view.mxCellState;
import com.mxgraph.view.mxGraph;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.geom.Rectangle2D;
import java.util.EventObject;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

/**
 * Edits a label in place with a text area over the label bounds of the cell. Enter (or leaving
 * the text area) stores the text through cellLabelChanged of the graph, shift+Enter starts a new
 * line, Escape cancels.
 */
public class mxCellEditor implements mxICellEditor
{

	protected mxGraphComponent graphComponent;

	protected JTextArea textArea = new JTextArea();

	protected mxICell editingCell;

	public mxCellEditor(mxGraphComponent graphComponent)
	{
		this.graphComponent = graphComponent;
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		textArea.setBorder(BorderFactory.createLineBorder(Color.gray));
		// Binding plain Enter to stop overrides the text area's own newline. Shift+Enter is mapped
		// to the insert-break action, so it still adds a line.
		textArea.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "stop");
		textArea.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, KeyEvent.SHIFT_DOWN_MASK),
				"insert-break");
		textArea.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel");
		textArea.getActionMap().put("stop", new AbstractAction()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				stopEditing(false);
			}
		});
		textArea.getActionMap().put("cancel", new AbstractAction()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				stopEditing(true);
			}
		});
		textArea.addFocusListener(new FocusAdapter()
		{
			@Override
			public void focusLost(FocusEvent e)
			{
				stopEditing(false);
			}
		});
	}

	@Override
	public mxICell getEditingCell()
	{
		return editingCell;
	}

	@Override
	public void startEditing(mxICell cell, EventObject trigger)
	{
		// Commits any open edit first, so one text area never serves two cells.
		stopEditing(false);
		mxGraph graph = graphComponent.getGraph();
		mxCellState state = graph.getView().getState(cell);

		if (state == null)
		{
			return;
		}

		CellValue value = cell.getValue();
		String text = (value != null) ? value.getLabel() : null;
		// Falls back to the graph's string for the cell when the value has no label.
		textArea.setText((text != null) ? text : graph.convertValueToString(cell));
		textArea.setFont(mxUtils.getFont(state.getStyle(), graph.getView().getScale()));

		// at least the size of a small task, over the label (the title of a swimlane) or, if it
		// has none yet, the cell
		double scale = graph.getView().getScale();
		mxRectangle bounds = (state.getLabel().length() > 0 || cell.isEdge()) ? state.getLabelBounds() : state;

		if (graph.isSwimlane(cell))
		{
			Rectangle2D title = mxGraphics2DCanvas.getTitleBounds(state, scale);
			bounds = new mxRectangle(title.getCenterX() - 60 * scale, title.getCenterY() - 15 * scale, 120 * scale, 30 * scale);
		}
		// Example: at scale 1, a label 50 by 12 gives an area 80 by 30, centred on the label's
		// centre.
		int width = (int) Math.max(bounds.getWidth(), 80 * scale);
		int height = (int) Math.max(bounds.getHeight(), 30 * scale);
		textArea.setBounds((int) (bounds.getCenterX() - width / 2.0), (int) (bounds.getCenterY() - height / 2.0), width, height);

		if (mxConstants.ALIGN_LEFT.equals(state.getStyle().get(mxConstants.STYLE_ALIGN)))
		{
			// For left-aligned labels, the box starts at the label's left edge instead of being
			// centred.
			textArea.setLocation((int) bounds.getX(), textArea.getY());
		}

		editingCell = cell;
		graphComponent.getGraphControl().add(textArea);
		textArea.selectAll();
		textArea.requestFocusInWindow();
		graphComponent.getGraphControl().repaint();
	}

	@Override
	public void stopEditing(boolean cancel)
	{
		if (editingCell == null)
		{
			return;
		}

		mxICell cell = editingCell;
		// Cleared before the text area is removed, so a focusLost caused by the removal finds no
		// open edit and does not store the label a second time.
		editingCell = null;
		graphComponent.getGraphControl().remove(textArea);
		graphComponent.getGraphControl().repaint();

		if (!cancel)
		{
			graphComponent.getGraph().cellLabelChanged(cell, textArea.getText(), false);
		}

		// Focus goes back to the graph control so its keyboard shortcuts work again.
		graphComponent.getGraphControl().requestFocusInWindow();
	}

}
