package com.veltenor.bpmn;

import com.veltenor.bpmn.editor.GUIEditor;
import com.veltenor.bpmn.property.inspector.PropertyInspector;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Drives the Swing side of the tests: finds components, reads and edits the rows of a diagram
 * editor's property inspector, and answers the dialogs that the code under test shows.
 */
public final class Ui {

    public interface Block {
        void run() throws Exception;
    }

    private Ui() {
    }

    /** Runs the block on the event thread and waits for it; its failure is thrown here. */
    public static void edt(Block block) throws Exception {
        // The failure is held in an array, since the lambda cannot assign a local variable.
        Throwable[] failure = new Throwable[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                block.run();
            } catch (Throwable t) {
                failure[0] = t;
            }
        });
        // The failure keeps its own type: exceptions as exceptions, errors as errors.
        if (failure[0] instanceof Exception) throw (Exception) failure[0];
        if (failure[0] != null) throw (Error) failure[0];
    }

    /** The first component of the type under root, depth first, that the test accepts, or null. */
    public static <T extends Component> T find(Component root, Class<T> type, Predicate<T> test) {
        // Root itself is tested before its children.
        if (type.isInstance(root) && test.test(type.cast(root))) return type.cast(root);
        if (root instanceof Container) {
            for (Component child : ((Container) root).getComponents()) {
                T found = find(child, type, test);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static JButton button(Component root, String text) {
        JButton button = find(root, JButton.class, b -> text.equals(b.getText()));
        assertTrue("no button " + text, button != null);
        return button;
    }

    /** The message of the option pane in the dialog. */
    public static String message(Dialog dialog) {
        // The dialog must hold an option pane.
        return String.valueOf(find(dialog, JOptionPane.class, p -> true).getMessage());
    }

    /** The table of the property inspector beside the editor's diagram. */
    public static JTable inspector(GUIEditor editor) {
        // This is the first table inside the inspector.
        return find(find(editor.getComponent(), PropertyInspector.class, p -> true), JTable.class, t -> true);
    }

    /** The names of the rows shown, children of expanded groups included. */
    public static List<String> names(JTable table) {
        List<String> names = new ArrayList<>();
        for (int row = 0; row < table.getRowCount(); row++) {
            // Column 0 holds the row names.
            names.add(text(table, row, 0));
        }
        return names;
    }

    /** The index of the n-th row (from 0) of that name. */
    public static int row(JTable table, String name, int n) {
        for (int row = 0; row < table.getRowCount(); row++) {
            // n counts down only on rows of that name, so n = 1 returns the second such row.
            if (text(table, row, 0).equals(name) && n-- == 0) return row;
        }
        fail("no row " + name + " in " + names(table));
        // Never reached, because fail throws; the return is only there so the method compiles.
        return -1;
    }

    public static int row(JTable table, String name) {
        return row(table, name, 0);
    }

    /** The value of the row as shown. */
    public static String value(JTable table, String name) {
        return text(table, row(table, name), 1);
    }

    private static String text(JTable table, int row, int column) {
        // prepareRenderer gives the component the table would paint, so the text is what the user
        // sees.
        Component c = table.prepareRenderer(table.getCellRenderer(row, column), row, column);
        // Any renderer that is not a label is taken as a button, read as "true" or "false".
        return c instanceof JLabel ? ((JLabel) c).getText() : String.valueOf(((AbstractButton) c).isSelected());
    }

    /** Starts the in-place editor of the row's value and returns its component. */
    public static Component edit(JTable table, int row) {
        // editCellAt returns false when the row has no editor.
        assertTrue("row " + row + " is not editable", table.editCellAt(row, 1));
        return table.getEditorComponent();
    }

    /** Clicks the name of a group row, which expands or collapses it. */
    public static void toggle(JTable table, int row) {
        Rectangle r = table.getCellRect(row, 0, false);
        // A single click 2 pixels inside the top left of the name cell.
        table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, r.x + 2, r.y + 2, 1, false));
    }

    /**
     * Answers the dialogs that the code under test shows next, one handler per dialog in turn; each
     * runs on the event thread with its dialog and closes it. A dialog beyond the handlers is
     * closed and reported by await.
     */
    @SafeVarargs
    public static Answers answer(Consumer<Dialog>... handlers) {
        return new Answers(Arrays.asList(handlers));
    }

    public static final class Answers {
        private static Answers last;
        private final Set<Window> seen = Collections.newSetFromMap(new IdentityHashMap<>());
        private final Thread thread;
        private volatile boolean done;
        private volatile Throwable failure;

        private Answers(List<Consumer<Dialog>> handlers) {
            // the answers of a test that failed before its await stop here
            if (last != null) last.done = true;
            // last is static, so there is only one Answers per JVM at a time.
            last = this;
            // Windows already open are marked seen, so only dialogs shown afterwards are answered.
            seen.addAll(Arrays.asList(Window.getWindows()));
            thread = new Thread(() -> {
                try {
                    for (Consumer<Dialog> handler : handlers) {
                        // Each handler waits up to 20 seconds for its dialog.
                        Dialog dialog = next(20000);
                        if (dialog == null) throw new AssertionError("no dialog was shown");
                        // The handler runs on the event thread. The dialog is closed in finally,
                        // even when the handler throws.
                        edt(() -> {
                            try {
                                handler.accept(dialog);
                            } finally {
                                dialog.dispose();
                            }
                        });
                    }
                    // After the last handler, any further dialog is an error until await sets
                    // done.
                    while (!done) {
                        Dialog dialog = next(100);
                        if (dialog != null) {
                            // This thread is not the event thread, so the dispose is posted to it.
                            SwingUtilities.invokeLater(dialog::dispose);
                            throw new AssertionError("unexpected dialog " + dialog.getTitle());
                        }
                    }
                } catch (Throwable t) {
                    // The failure is kept for await to throw.
                    failure = t;
                }
            });
            thread.start();
        }

        private Dialog next(long millis) throws InterruptedException {
            // Polls every 50 ms until millis have passed; returns null when no new dialog shows.
            for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(50)) {
                for (Window w : Window.getWindows()) {
                    // seen.add is false for a window already handed out, so each dialog is
                    // returned once.
                    if (w instanceof Dialog && w.isShowing() && seen.add(w)) {
                        // A new dialog is handed over 100 ms after it is first seen showing.
                        Thread.sleep(100);
                        return (Dialog) w;
                    }
                }
            }
            return null;
        }

        /** Call when the code under test has returned; throws what went wrong with the dialogs. */
        public void await() throws Exception {
            done = true;
            // Waits at most 30 seconds for the thread. The answers still pending when the thread
            // finishes produce the failure thrown below.
            thread.join(30000);
            if (failure instanceof Exception) throw (Exception) failure;
            if (failure != null) throw (Error) failure;
        }
    }
}
