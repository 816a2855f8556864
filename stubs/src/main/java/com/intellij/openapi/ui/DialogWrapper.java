/* Plain stand-in for the IntelliJ API, backed by Swing/java.io. */
package com.intellij.openapi.ui;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * A modal dialog with the subclass's center panel and OK/Cancel buttons; Escape or closing the
 * window cancels. Its bounds are remembered under getDimensionServiceKey while the host runs.
 */
public abstract class DialogWrapper {
    /**
     * Kept in memory only; IntelliJ also stores them across restarts.
     */
    private static final Map<String, Rectangle> bounds = new HashMap<String, Rectangle>();

    private final JDialog dialog;
    private final JButton okButton = new JButton("OK");
    private final JButton cancelButton = new JButton("Cancel");
    private boolean ok;

    /** Any dialog can be the parent of another here, so canBeParent changes nothing. */
    protected DialogWrapper(boolean canBeParent) {
        dialog = new JDialog(KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow(), Dialog.ModalityType.APPLICATION_MODAL);
        dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        okButton.addActionListener(e -> doOKAction());
        cancelButton.addActionListener(e -> close(false));
        dialog.getRootPane().registerKeyboardAction(e -> close(false), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    /** Builds the content; call it at the end of the subclass's constructor. */
    protected void init() {
        JPanel content = new JPanel(new BorderLayout(0, 8));
        content.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        JComponent center = createCenterPanel();
        if (center != null) content.add(center, BorderLayout.CENTER);
        content.add(createSouthPanel(), BorderLayout.SOUTH);
        dialog.setContentPane(content);
        dialog.getRootPane().setDefaultButton(okButton);
    }

    protected abstract JComponent createCenterPanel();

    protected JComponent createSouthPanel() {
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);
        buttons.add(cancelButton);
        return buttons;
    }

    public JComponent getPreferredFocusedComponent() {
        return null;
    }

    protected String getDimensionServiceKey() {
        return null;
    }

    public void setTitle(String title) {
        dialog.setTitle(title);
    }

    public Window getWindow() {
        return dialog;
    }

    protected void setOKActionEnabled(boolean enabled) {
        okButton.setEnabled(enabled);
    }

    protected void doOKAction() {
        if (okButton.isEnabled()) close(true);
    }

    /** Shows the dialog until it is closed; true when it was closed with OK. */
    public boolean showAndGet() {
        String key = getDimensionServiceKey();
        dialog.pack();
        if (key != null && bounds.containsKey(key)) dialog.setBounds(bounds.get(key));
        else dialog.setLocationRelativeTo(dialog.getOwner());
        final JComponent focus = getPreferredFocusedComponent();
        if (focus != null) SwingUtilities.invokeLater(focus::requestFocusInWindow);
        ok = false;
        dialog.setVisible(true);
        if (key != null) bounds.put(key, dialog.getBounds());
        return ok;
    }

    private void close(boolean exitOk) {
        ok = exitOk;
        dialog.dispose();
    }
}
