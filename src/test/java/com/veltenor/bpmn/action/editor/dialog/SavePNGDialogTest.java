/*
 * Builds SavePNGDialog directly from a suggested file name, a project path and an ImageState, then
 * reads its checkboxes, path field and OK button. The checkboxes start from the state's three
 * flags. getState reads them back together with the directory of the typed path, and OK is enabled
 * only while the path has non-blank text. When the state carries a path, the suggestion starts
 * from that directory instead of the project's.
 */
package com.veltenor.bpmn.action.editor.dialog;

import com.veltenor.bpmn.Ui;
import com.veltenor.bpmn.application.state.ImageState;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTextField;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

public class SavePNGDialogTest {

    /**
     * Looks up a checkbox by its exact label text.
     */
    private static JCheckBox option(Window window, String text) {
        return Ui.find(window, JCheckBox.class, b -> b.getText().equals(text));
    }

    /** The options start from the state, the path from its directory; OK needs a path. */
    @Test
    public void theOptionsFollowTheStateAndThePath() {
        assumeFalse(GraphicsEnvironment.isHeadless());
        // Going by the assertions below, the three builder flags map in order to zoom, background
        // and antialias: true, false, true.
        SavePNGDialog dialog = new SavePNGDialog("x.bpmn.png", "/project", new ImageState.Builder(true, false, true).build());
        Window window = dialog.getWindow();
        JTextField path = Ui.find(window, JTextField.class, f -> true);
        assertTrue(option(window, "Use the current zoom").isSelected());
        assertFalse(option(window, "Paint the background").isSelected());
        assertTrue(option(window, "Antialias").isSelected());

        option(window, "Use the current zoom").setSelected(false);
        option(window, "Paint the background").setSelected(true);
        path.setText("/out/images/diagram.png");
        ImageState state = dialog.getState();
        assertFalse(state.useScale);
        assertTrue(state.useBackground);
        assertTrue(state.antiAlias);
        // Only the parent of the typed file is kept: "/out/images/diagram.png" gives
        // "/out/images".
        assertEquals("/out/images", state.path);
        assertEquals(new File("/out/images/diagram.png"), dialog.getExportFile());
        path.setText("diagram.png");
        // A bare file name has no parent directory, so the stored path is null.
        assertNull(dialog.getState().path);

        JButton ok = Ui.button(window, "OK");
        // Text made only of spaces counts as no path.
        path.setText("  ");
        assertFalse(ok.isEnabled());
        path.setText("a.png");
        assertTrue(ok.isEnabled());
        // The window is disposed by hand because the test never shows or closes it.
        window.dispose();

        dialog = new SavePNGDialog("x.bpmn.png", "/project", new ImageState.Builder().setPath("/last").build());
        // The stored "/last" replaces "/project": "/last" + "/" + "x.bpmn.png".
        assertEquals("/last/x.bpmn.png", Ui.find(dialog.getWindow(), JTextField.class, f -> true).getText());
        dialog.getWindow().dispose();
    }
}
