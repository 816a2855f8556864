/*
 * Drives PNGAction through its Swing dialogs. run registers one answer per dialog, used in the
 * order the dialogs appear, then starts the action and waits for the answers. export builds the
 * answer that fills the save dialog and presses OK. setUp resets the stored PNG options to the
 * builder defaults and makes a new temporary directory, so each test starts from the same options.
 * The tests check the suggested path, the written image, the remembered options, and the cancel,
 * replace and write-failure branches.
 */
package com.veltenor.bpmn.action.editor;

import com.veltenor.bpmn.PluginHost;
import com.veltenor.bpmn.Ui;
import com.veltenor.bpmn.application.state.BPMNEditorStateService;
import com.veltenor.bpmn.application.state.ImageState;

import java.awt.Dialog;
import java.awt.GraphicsEnvironment;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.function.Consumer;

import javax.imageio.ImageIO;
import javax.swing.JCheckBox;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

public class PNGActionTest {

    private BPMNEditorStateService service;
    private File dir;

    @Before
    public void setUp() throws Exception {
        // The action opens real dialogs, so the tests are skipped where there is no display.
        assumeFalse(GraphicsEnvironment.isHeadless());
        service = BPMNEditorStateService.getInstance(PluginHost.PROJECT);
        // The PNG options live in the project service and outlive a single test, so they are reset
        // to what an empty builder gives.
        service.setPngState(new ImageState.Builder().build());
        dir = Files.createTempDirectory("png").toFile();
    }

    /** Fills the export dialog with the path, turns the named options off and presses OK. */
    private static Consumer<Dialog> export(File path, String... off) {
        return d -> {
            // The predicate accepts any text field, so this relies on the path field being the
            // first JTextField that Ui.find reaches in the dialog.
            Ui.find(d, JTextField.class, f -> true).setText(path.getPath());
            for (String option : off) {
                Ui.find(d, JCheckBox.class, b -> b.getText().equals(option)).setSelected(false);
            }
            Ui.button(d, "OK").doClick();
        };
    }

    @SafeVarargs
    private static void run(Consumer<Dialog>... answers) throws Exception {
        // The answers are registered before the action starts because the dialogs appear while it
        // runs. await comes after it so the assertions that follow see the finished export.
        Ui.Answers answered = Ui.answer(answers);
        PluginHost.run(new PNGAction());
        answered.await();
    }

    /** The dialog suggests a file beside the project, the PNG is written and the options are kept. */
    @Test
    public void exportWritesThePngAndRemembersTheOptions() throws Exception {
        PluginHost.open(PluginHost.example("export.bpmn"));
        File png = new File(dir, "order.png");
        run(d -> {
            // The suggestion is the project base path, a slash, the diagram's file name and
            // ".png": export.bpmn becomes <base>/export.bpmn.png.
            assertEquals(PluginHost.PROJECT.getBasePath() + "/export.bpmn.png", Ui.find(d, JTextField.class, f -> true).getText());
            export(png, "Antialias").accept(d);
        });

        BufferedImage image = ImageIO.read(png);
        // Only a lower bound is checked, enough to show that the whole diagram was painted rather
        // than an empty image.
        assertTrue(image.getWidth() >= 1800 && image.getHeight() >= 800);
        ImageState state = service.getPngState();
        // The remembered path is the directory of the chosen file, here dir, not the file itself.
        assertEquals(dir.getPath(), state.path);
        assertFalse(state.antiAlias);
        // Scale and background, left as the dialog showed them, are stored as on; only Antialias
        // was turned off.
        assertTrue(state.useScale && state.useBackground);
    }

    /** Cancel writes nothing; an existing file is kept when the user declines, replaced when he agrees; a write error is shown. */
    @Test
    public void theUsersAnswersAreFollowed() throws Exception {
        PluginHost.open(PluginHost.example("answers.bpmn"));
        ImageState before = service.getPngState();
        run(d -> Ui.button(d, "Cancel").doClick());
        assertFalse(new File(PluginHost.PROJECT.getBasePath(), "answers.bpmn.png").exists());
        // assertSame shows that a cancelled dialog leaves the very same state object in the
        // service, not even an equal replacement.
        assertSame(before, service.getPngState());

        File png = new File(dir, "old.png");
        Files.write(png.toPath(), new byte[]{1, 2, 3});
        // Two answers: the first fills the save dialog, the second answers the question about the
        // existing file.
        run(export(png, "Antialias"), d -> {
            assertEquals("The file " + png.getPath() + " already exists. Replace it?", Ui.message(d));
            Ui.button(d, "Cancel").doClick();
        });
        // Declining the replace keeps the three original bytes, and the options from this dialog
        // are not stored either.
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(png.toPath()));
        assertSame(before, service.getPngState());

        // No option is turned off this time. OK on the replace question overwrites the three bytes
        // with a readable PNG.
        run(export(png), d -> Ui.button(d, "OK").doClick());
        assertTrue(ImageIO.read(png).getWidth() > 0);

        // The target lies under an existing regular file, so no directory can be made for it and
        // the write must fail.
        File unwritable = new File(png, "inside-a-file.png");
        run(export(unwritable), d -> {
            assertEquals("PNG Export Failed", d.getTitle());
            assertTrue(Ui.message(d).startsWith("The image could not be written: "));
            Ui.button(d, "OK").doClick();
        });
        // After the error dialog is answered, nothing has been created at the failing path.
        assertFalse(unwritable.exists());
    }
}
