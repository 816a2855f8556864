/*
 * Shows the properties of the graph's selected cell as a flat list of rows in a two-column JTable,
 * and writes edits back through each row's Property. rebuild reads the selection, picks a factory
 * by the kind of the cell's value and flattens the factory's properties depth-first into rows. It
 * descends only into groups whose slash-joined path is in the expanded set. Editing runs through
 * ValueEditor, which attaches to the row's PropertyEditor and passes each commit to apply and then
 * to afterEdit, which either rebuilds or repaints. Selection changes rebuild at once; model
 * changes are merged into one deferred rebuild, and the inspector's own writes are muted by the
 * committing flag.
 */
package com.veltenor.bpmn.property.inspector;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.ui.Messages;
import com.mxgraph.event.GUIEventSource;
import com.mxgraph.event.GuiEventObject;
import com.mxgraph.model.ModelChangeListener;
import com.mxgraph.model.mxICell;
import com.mxgraph.util.ModelUtil;
import com.veltenor.bpmn.editor.GUIEditor;
import com.veltenor.bpmn.graph.view.Graph;
import com.veltenor.bpmn.icon.Icons;
import com.veltenor.bpmn.model.elements.core.foundation.BaseElement;
import com.veltenor.bpmn.property.inspector.properties.AnnotationFactory;
import com.veltenor.bpmn.property.inspector.properties.CleanableComplexProperty;
import com.veltenor.bpmn.property.inspector.properties.gateway.GatewayFactory;
import com.veltenor.bpmn.property.inspector.properties.sequenceflow.SequenceFlowFactory;
import com.veltenor.bpmn.property.inspector.properties.subprocess.SubProcessFactory;
import com.veltenor.bpmn.property.inspector.properties.task.AbstractTaskFactory;
import com.veltenor.bpmn.property.inspector.properties.task.BusinessRuleTaskFactory;
import com.veltenor.bpmn.property.inspector.properties.task.MailTaskFactory;
import com.veltenor.bpmn.property.inspector.properties.task.ManualTaskFactory;
import com.veltenor.bpmn.property.inspector.properties.task.ReceiveTaskFactory;
import com.veltenor.bpmn.property.inspector.properties.task.ScriptTaskFactory;
import com.veltenor.bpmn.property.inspector.properties.task.ServiceTaskFactory;
import com.veltenor.bpmn.property.inspector.properties.task.UserTaskFactory;
import com.veltenor.bpmn.property.inspector.properties.task.activity.CallActivityFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * The rows of the selected cell in a two-column table (name | value). Group rows expand to their
 * children by a click on their name; a value is edited in place by its row's editor and written
 * through Property.setValue. The rows are built again when the selection or the model changes.
 */
public class PropertyInspector extends JPanel {

    /**
     * Receives exceptions thrown while a row's value is read; such a row then shows null.
     */
    private static final Logger LOG = Logger.getInstance("#com.veltenor.bpmn.property.inspector.PropertyInspector");

    /**
     * A single shared instance serves plain tasks that match none of the more specific task tests,
     * while the other factories are created anew on each lookup.
     */
    private static final PropertyFactory TASK_FACTORY = new AbstractTaskFactory() {
    };

    private final GUIEditor editor;
    /**
     * Visible rows in table order; the table model, both renderers and afterEdit index into this
     * list, so each change to it must be followed by fireTableDataChanged.
     */
    private final List<Row> rows = new ArrayList<>();
    /**
     * Paths of the expanded rows, kept while rows are built again and across selections.
     */
    private final Set<String> expanded = new HashSet<>();
    private final RowsModel tableModel = new RowsModel();
    /**
     * One cell editor shared by every value cell; it tracks which row and PropertyEditor are
     * active at the moment.
     */
    private final ValueEditor valueEditor = new ValueEditor();
    private final JTable table;
    /**
     * The cell whose rows are shown.
     */
    private mxICell cell;
    /**
     * Set while a row writes its value; the model change it makes is handled after the write.
     */
    private boolean committing;
    /**
     * Set when a deferred rebuild is queued, so a burst of model changes queues only one; rebuild
     * clears it, and a queued run that finds it cleared does nothing.
     */
    private boolean rebuildPending;
    /**
     * Filled in by editCellAt before the table asks for the editor component, so
     * getTableCellEditorComponent can tell an edit started by typing from a click or a
     * programmatic start.
     */
    private InplaceContext startContext = new InplaceContext(false, KeyEvent.CHAR_UNDEFINED);

    /**
     * One visible line: its property, its nesting depth for the indentation, and its path, which
     * keys the expanded set; a top-level row named A has path /A and its child B has /A/B.
     */
    private static final class Row {
        final Property property;
        final int depth;
        final String path;

        Row(Property property, int depth, String path) {
            this.property = property;
            this.depth = depth;
            this.path = path;
        }
    }

    public PropertyInspector(GUIEditor editor) {
        super(new BorderLayout());
        this.editor = editor;
        table = new JTable(tableModel) {
            @Override
            public boolean editCellAt(int row, int column, EventObject e) {
                // Only key events carry a character; mouse and programmatic starts leave it
                // undefined.
                char c = e instanceof KeyEvent ? ((KeyEvent) e).getKeyChar() : KeyEvent.CHAR_UNDEFINED;
                // Control characters such as Enter or Tab are not typing, so they open the editor
                // with the old value instead of replacing it.
                boolean typed = c != KeyEvent.CHAR_UNDEFINED && !Character.isISOControl(c);
                startContext = new InplaceContext(typed, c);
                return super.editCellAt(row, column, e);
            }
        };
        table.setTableHeader(null);
        table.setRowHeight(24);
        // Makes the table stop the running edit when focus leaves it, which reaches
        // ValueEditor.stopCellEditing and writes the value.
        table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        table.getColumnModel().getColumn(0).setCellRenderer(new NameRenderer());
        table.getColumnModel().getColumn(1).setCellRenderer(new ValueRenderer());
        table.getColumnModel().getColumn(1).setCellEditor(valueEditor);
        table.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                int row = table.rowAtPoint(e.getPoint());
                // Only a click on the name column of a group row toggles it; clicks on the value
                // column go to the cell editor.
                if (row >= 0 && table.columnAtPoint(e.getPoint()) == 0 && rows.get(row).property.isExpandable()) {
                    String path = rows.get(row).path;
                    // remove returns false when the path was collapsed, so this one call toggles
                    // the state either way.
                    if (!expanded.remove(path)) {
                        expanded.add(path);
                    }
                    // Rows are rebuilt so the group's children appear or vanish right below it.
                    rebuild();
                }
            }
        });
        add(new JScrollPane(table), BorderLayout.CENTER);
        setPreferredSize(new Dimension(320, 200));

        Graph graph = editor.getGraph();
        // A selection change shows the new cell's rows at once; rebuild commits any running edit
        // of the old cell first.
        graph.getSelectionModel().addListener("change", new GUIEventSource.EventListener() {
            @Override
            public void invoke(Object sender, GuiEventObject evt) {
                rebuild();
            }
        });
        graph.getModel().addModelChangeListener(new ModelChangeListener() {
            @Override
            public void modelChanged() {
                // Changes made elsewhere (label edits, moves, deletes) show once the change is done.
                if (!committing && !rebuildPending) {
                    rebuildPending = true;
                    // Deferred so that the rebuild runs after the current event has been
                    // processed.
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            // A rebuild that ran in between, for example from the selection
                            // listener, has cleared the flag, so this run is skipped.
                            if (rebuildPending) {
                                rebuild();
                            }
                        }
                    });
                }
            }
        });
        // Fills the rows for whatever is selected when the inspector is created.
        rebuild();
    }

    /**
     * Chooses the factory by the kind of the cell's value; values that are no BPMN element show no
     * rows.
     */
    private static PropertyFactory getFactory(mxICell cell) {
        // The first matching test wins, so the specific task kinds stay before isTask and the
        // BaseElement check is the last fallback.
        if (ModelUtil.isMailTask(cell)) {
            return new MailTaskFactory();
        } else if (ModelUtil.isServiceTask(cell)) {
            return new ServiceTaskFactory();
        } else if (ModelUtil.isUserTask(cell)) {
            return new UserTaskFactory();
        } else if (ModelUtil.isScriptTask(cell)) {
            return new ScriptTaskFactory();
        } else if (ModelUtil.isManualTask(cell)) {
            return new ManualTaskFactory();
        } else if (ModelUtil.isReceiveTask(cell)) {
            return new ReceiveTaskFactory();
        } else if (ModelUtil.isBusinessRuleTask(cell)) {
            return new BusinessRuleTaskFactory();
        } else if (ModelUtil.isTask(cell)) {
            return TASK_FACTORY;
        } else if (ModelUtil.isCallActivity(cell)) {
            return new CallActivityFactory();
        } else if (ModelUtil.isSubProcess(cell)) {
            return new SubProcessFactory();
        } else if (ModelUtil.isSequenceFlow(cell)) {
            return new SequenceFlowFactory();
        } else if (ModelUtil.isGateway(cell)) {
            return new GatewayFactory();
        } else if (ModelUtil.isAnnotation(cell)) {
            return new AnnotationFactory();
        } else if (cell.getValue() instanceof BaseElement) {
            return new BasePropertyFactory();
        }
        return null;
    }

    /**
     * Builds the rows of the selected cell again; a running edit is committed first.
     */
    private void rebuild() {
        // Cleared first so that a deferred run still in the queue finds nothing to do.
        rebuildPending = false;
        if (table.isEditing()) {
            // The open editor is committed before the rows it refers to are replaced.
            valueEditor.finish();
        }
        rows.clear();
        // getValue and apply read this field, so after a rebuild every row refers to the cell
        // selected now.
        cell = editor.getGraph().getSelectionCell();
        // No selection or an unknown value kind leaves an empty table.
        PropertyFactory factory = cell == null ? null : getFactory(cell);
        if (factory != null) {
            for (Property p : factory.create(editor, cell)) {
                addRow(p, 0, "");
            }
        }
        tableModel.fireTableDataChanged();
    }

    private void addRow(Property p, int depth, String parentPath) {
        // Nested paths are joined with slashes, so two groups with equal names under different
        // parents keep separate expanded states.
        Row row = new Row(p, depth, parentPath + "/" + p.getTableName());
        rows.add(row);
        // Children are fetched only for expanded groups, one level deeper each time.
        if (p.isExpandable() && expanded.contains(row.path)) {
            for (Object child : p.getChildren(cell)) {
                addRow((Property) child, depth + 1, row.path);
            }
        }
    }

    /**
     * Reads a row's current value for the renderers and the editor; a failing getter is logged and
     * shown as null instead of breaking the painting.
     */
    private Object getValue(Row row) {
        try {
            return row.property.getValue(cell);
        } catch (RuntimeException e) {
            LOG.warn(e);
            return null;
        }
    }

    /**
     * Writes the edited value of row; a refused value is shown to the user and the old one stays.
     *
     * @return false when the value was refused
     */
    private boolean apply(Row row, PropertyEditor pe) {
        // ReadOnlyProperty.setValueImpl throws, so group rows report success without writing, and
        // afterEdit can still rebuild for them.
        if (row.property instanceof ReadOnlyProperty) {
            // Group rows act through their own buttons.
            return true;
        }
        // Keeps the model listener from queuing a rebuild for this write; afterEdit refreshes the
        // rows instead.
        committing = true;
        try {
            row.property.setValue(cell, pe.getValue());
            return true;
        } catch (Exception e) {
            // An exception with no message shows its toString, so the dialog is not empty.
            Messages.showErrorDialog(e.getMessage() != null ? e.getMessage() : e.toString(), row.property.getName());
            return false;
        } finally {
            // Reset in finally so a refused value does not leave the model listener muted.
            committing = false;
        }
    }

    /**
     * Shows the values after an edit of row, building the rows again when the row asks for it, and
     * opens its editor again when editing continues.
     */
    private void afterEdit(Row row, boolean continueEditing) {
        if (row.property.needRefreshPropertyList()) {
            // A plain group that asked for a refresh is opened so its new entry can be seen;
            // CleanableComplexProperty groups keep their current state.
            if (row.property instanceof ReadOnlyProperty && !(row.property instanceof CleanableComplexProperty)) {
                // A group whose button added an entry shows it.
                expanded.add(row.path);
            }
            rebuild();
        } else {
            table.repaint();
        }
        // Rows may have been rebuilt, so the row is found again by its path and its editor reopens
        // at the new index; if the path is gone, no editor opens.
        if (continueEditing) {
            for (int i = 0; i < rows.size(); i++) {
                if (rows.get(i).path.equals(row.path)) {
                    table.editCellAt(i, 1);
                }
            }
        }
    }

    @Override
    public void updateUI() {
        // JPanel's constructor calls updateUI before this class's fields are set, so rows can
        // still be null here.
        super.updateUI();
        // Editors are outside the component tree while no row is edited.
        if (rows != null) {
            for (Row row : rows) {
                PropertyEditor pe = row.property.getEditor();
                if (pe != null) {
                    pe.updateUI();
                }
            }
        }
    }

    /**
     * Each cell holds the whole Row; the renderers and the editor pick the name or the value from
     * it by column.
     */
    private final class RowsModel extends AbstractTableModel {
        @Override
        public int getRowCount() {
            return rows.size();
        }

        @Override
        public int getColumnCount() {
            return 2;
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            return rows.get(rowIndex);
        }

        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            // Only the value column is editable, and only for rows that supply an editor.
            return columnIndex == 1 && rows.get(rowIndex).property.getEditor() != null;
        }
    }

    private final class NameRenderer extends DefaultTableCellRenderer {
        @Override
        public Component getTableCellRendererComponent(JTable t, Object value, boolean selected, boolean focus, int r, int c) {
            Row row = (Row) value;
            JLabel label = (JLabel) super.getTableCellRendererComponent(t, row.property.getName(), selected, focus, r, c);
            label.setIcon(row.property.isExpandable() ? (expanded.contains(row.path) ? Icons.COLLAPSE_NODE : Icons.EXPAND_NODE) : null);
            // Left inset is 4 px plus 14 per level, plus 18 for rows without an icon so their text
            // lines up with group rows; a leaf at depth 1 starts at 4 + 14 + 18 = 36 px.
            label.setBorder(BorderFactory.createEmptyBorder(0, 4 + row.depth * 14 + (row.property.isExpandable() ? 0 : 18), 0, 0));
            return label;
        }
    }

    private final class ValueRenderer implements TableCellRenderer {
        @Override
        public Component getTableCellRendererComponent(JTable t, Object value, boolean selected, boolean focus, int r, int c) {
            Row row = (Row) value;
            // Colours are set on each call so the value cell follows the table's selection state.
            JComponent component = row.property.getRenderer().getComponent(getValue(row));
            component.setBackground(selected ? t.getSelectionBackground() : t.getBackground());
            component.setForeground(selected ? t.getSelectionForeground() : t.getForeground());
            return component;
        }
    }

    /**
     * Shows the row's PropertyEditor in the value column and follows its commits and cancels.
     */
    private final class ValueEditor extends AbstractCellEditor implements TableCellEditor, PropertyEditor.Listener {
        private Row editingRow;
        private PropertyEditor editingEditor;

        @Override
        public Component getTableCellEditorComponent(JTable t, Object value, boolean selected, int r, int c) {
            // Releases any editor still attached from an earlier row, so only one PropertyEditor
            // reports to this object at a time.
            detach();
            editingRow = (Row) value;
            editingEditor = editingRow.property.getEditor();
            editingEditor.addListener(this);
            // startContext was set by editCellAt just before, so the editor knows whether a typed
            // character should replace the old text.
            return editingEditor.getComponent(getValue(editingRow), startContext);
        }

        @Override
        public Object getCellEditorValue() {
            // The value is written through the row's property, not through the table model.
            return null;
        }

        /**
         * Called by the table, e.g. when the focus leaves it.
         */
        @Override
        public boolean stopCellEditing() {
            // The row is taken before finish clears it, so afterEdit still knows which row was
            // edited.
            Row row = editingRow;
            finish();
            if (row != null) {
                afterEdit(row, false);
            }
            // Reports success even for a refused value, so the table closes the editor; apply has
            // already shown the error and the old value stays.
            return true;
        }

        @Override
        public void cancelCellEditing() {
            // Detached first so later events from the editor are ignored.
            detach();
            super.cancelCellEditing();
        }

        /**
         * Writes the edited value and closes the editor; a refused value is dropped.
         */
        void finish() {
            Row row = editingRow;
            PropertyEditor pe = editingEditor;
            // Row and editor are captured first because detach clears them, and apply still needs
            // both.
            detach();
            if (row != null) {
                // The result is not used: the table or a rebuild is ending the edit, so there is
                // no editor to keep open.
                apply(row, pe);
            }
            // Closes the editor without going through the table model.
            super.cancelCellEditing();
        }

        private void detach() {
            if (editingEditor != null) {
                editingEditor.removeListener(this);
            }
            editingRow = null;
            editingEditor = null;
        }

        @Override
        public void valueCommitted(PropertyEditor<?> source, boolean continueEditing, boolean closeEditorOnError) {
            // Commits from an editor that belongs to another row or is already detached are
            // ignored.
            if (source != editingEditor) {
                return;
            }
            Row row = editingRow;
            boolean ok = apply(row, source);
            // A refused value keeps the editor open unless the editor asks to be closed on error,
            // so the user can correct the input.
            if (!ok && !closeEditorOnError) {
                return;
            }
            detach();
            // Editing is closed before afterEdit, so a rebuild there does not find a running edit
            // and commit a second time.
            super.cancelCellEditing();
            // Editing continues only after a successful write.
            afterEdit(row, ok && continueEditing);
        }

        @Override
        public void editingCancelled(PropertyEditor<?> source) {
            if (source == editingEditor) {
                // Goes through cancelCellEditing, so the listener is detached and the table drops
                // the editor without writing.
                cancelCellEditing();
            }
        }
    }
}
