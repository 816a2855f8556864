package com.veltenor.bpmn.palette;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowFactory;
import com.mxgraph.swing.handler.mxGraphTransferable;
import com.veltenor.bpmn.view.config.BPMNConfigurable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.datatransfer.Transferable;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.TransferHandler;

import org.jetbrains.annotations.NotNull;

/**
 * The palette tool window: the groups of the project's Palette, each a list of its items with
 * icon, name and tooltip. Dragging an item onto a diagram adds the item's element there.
 */
public class PaletteToolWindowFactory implements ToolWindowFactory {

	@Override
	public void createToolWindowContent(@NotNull Project project, @NotNull ToolWindow toolWindow) {
		JPanel groups = new JPanel();
		groups.setLayout(new BoxLayout(groups, BoxLayout.Y_AXIS));
		// Groups appear in the order getToolWindowGroups returns them, each as a bold title above
		// its item list.
		for (GroupItem group : Palette.getInstance(project).getToolWindowGroups()) {
			JLabel title = new JLabel(group.getName());
			title.setFont(title.getFont().deriveFont(Font.BOLD));
			title.setBorder(BorderFactory.createEmptyBorder(6, 4, 2, 4));
			// BoxLayout aligns children by alignmentX. Titles and lists all use LEFT_ALIGNMENT;
			// mixed values would shift them against each other.
			title.setAlignmentX(Component.LEFT_ALIGNMENT);
			groups.add(title);
			groups.add(createItemList(group));
		}

		// The tool window's own component takes the scroll pane, and BorderLayout CENTER makes it
		// fill the whole window.
		JComponent content = toolWindow.getComponent();
		content.setLayout(new BorderLayout());
		// The vertical bar is counted in the preferred width, so the names are not cut off beside it.
		JScrollPane scrollPane = new JScrollPane(groups, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		// One step of the wheel or the arrows moves by about one item.
		scrollPane.getVerticalScrollBar().setUnitIncrement(16);
		content.add(scrollPane, BorderLayout.CENTER);
	}

	/**
	 * The palette is offered only while the plugin is enabled on its settings page.
	 */
	@Override
	public boolean shouldBeAvailable(@NotNull Project project) {
		return BPMNConfigurable.isPluginEnabled();
	}

	private static JList<ComponentItem> createItemList(GroupItem group) {
		// The items are copied into an array, so items added to the group later do not appear in
		// this list.
		JList<ComponentItem> list = new JList<ComponentItem>(group.getItems().toArray(new ComponentItem[0]));
		// A drag exports only the one selected value, so only one item can be selected.
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.setAlignmentX(Component.LEFT_ALIGNMENT);
		list.setCellRenderer(new DefaultListCellRenderer() {
			@Override
			public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				ComponentItem item = (ComponentItem) value;
				// The name is passed as the value, so the default renderer shows it as text
				// instead of the item's toString.
				super.getListCellRendererComponent(list, item.getName(), index, isSelected, cellHasFocus);
				setIcon(item.getIcon());
				// JList shows the tooltip of the renderer under the mouse.
				setToolTipText(item.getToolTipText());
				return this;
			}
		});
		// JList asks its renderer for tooltips only once it is registered with the tooltip manager.
		list.setToolTipText("");
		// Every list takes the full width of the tool window, not only the width of its longest name.
		list.setMaximumSize(new Dimension(Integer.MAX_VALUE, list.getPreferredSize().height));
		list.setDragEnabled(true);
		list.setTransferHandler(new ItemTransferHandler());
		return list;
	}

	/**
	 * Exports the selected item as the template cells of its PaletteCell; the graph component's
	 * TransferHandler imports them where they are dropped.
	 */
	private static final class ItemTransferHandler extends TransferHandler {
		@Override
		public int getSourceActions(JComponent c) {
			// Only copying is offered; the item stays in the palette after the drop.
			return COPY;
		}

		@Override
		protected Transferable createTransferable(JComponent c) {
			// The cast holds because this handler is set only on the item lists from
			// createItemList.
			@SuppressWarnings("unchecked")
			ComponentItem item = ((JList<ComponentItem>) c).getSelectedValue();
			PaletteCell cell = item != null ? PaletteCellFactory.get(item) : null;
			// Returning null starts no drag. That happens when nothing is selected or
			// PaletteCellFactory gives no cell for the item.
			return cell != null ? new mxGraphTransferable(cell.getCells(), cell.getBounds()) : null;
		}
	}
}
