/*
 * Exports the diagram of the active BPMN editor as a PNG file. It opens SavePNGDialog preset with
 * a default file name, the project directory and the last saved ImageState. It asks before
 * overwriting an existing file and stores the newly chosen options back in the project's state
 * service. It then renders the graph through CellRenderer and writes it with ImageIO. Write
 * failures are reported in an error dialog, and every other early exit is silent.
 */
package com.veltenor.bpmn.action.editor;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.mxgraph.swing.view.mxInteractiveCanvas;
import com.mxgraph.util.CellRenderer;
import com.veltenor.bpmn.action.editor.dialog.SavePNGDialog;
import com.veltenor.bpmn.application.state.BPMNEditorStateService;
import com.veltenor.bpmn.application.state.ImageState;
import com.veltenor.bpmn.editor.GUIEditor;
import com.veltenor.bpmn.graph.view.Graph;
import com.veltenor.bpmn.messages.EditorBundle;
import com.veltenor.bpmn.property.FormEditingUtil;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Genera la imagen y permite su exportación.
 */
public class PNGAction extends AnAction {

    @Override
    public void actionPerformed(AnActionEvent anActionEvent) {

        GUIEditor editor = FormEditingUtil.getActiveEditor(anActionEvent.getDataContext());

        if (editor == null) return;

        BPMNEditorStateService stateService = BPMNEditorStateService.getInstance(editor.getProject());
        // Without the state service there are no saved options to preset, so the export is
        // abandoned silently.
        if (stateService == null) return;

        FileEditorManager fileEditorManager = FileEditorManager.getInstance(editor.getProject());
        String projectPath = fileEditorManager.getProject().getBasePath();

        VirtualFile file = editor.getFile();
        // Example: a diagram file named Order.bpmn gives the default name Order.bpmn.png.
        String fileName = file.getName() + ".png";

        // The project path is converted to platform separators before the dialog joins the file
        // name onto it.
        projectPath = FileUtil.toSystemDependentName(projectPath);

        ImageState state = stateService.getPngState();

        SavePNGDialog dialog = new SavePNGDialog(
                fileName,
                projectPath,
                state
        );

        // Cancelling the dialog ends the action without touching the saved options.
        if (!dialog.showAndGet()) return;

        File exportFile = dialog.getExportFile();

        try {
            if (exportFile.exists()) {
                int result = Messages.showOkCancelDialog(
                        EditorBundle.message(
                                "action.savepng.dialog.overwrite",
                                FileUtil.toSystemDependentName(exportFile.getPath())
                        ),
                        EditorBundle.message("action.savepng.dialog.already.exists"),
                        Messages.getWarningIcon()
                );
                // Any answer other than OK, including closing the prompt, abandons the export
                // before the options are saved.
                if (result != Messages.OK)
                    return;
            }

            // The options are persisted only after the overwrite check passes, so the next export
            // starts from these choices.
            state = dialog.getState();
            stateService.setPngState(state);

            Graph graph = editor.getGraph();
            mxInteractiveCanvas canvas = editor.getGraphComponent().getCanvas();

            // With the background option off, null is passed, so the renderer receives no
            // background colour.
            Color background = state.useBackground ? editor.getGraphComponent().getViewport().getBackground() : null;
            // Scale 1 renders the graph at its unzoomed size, while the scale option uses the
            // editor's current zoom.
            double scale = state.useScale ? graph.getView().getScale() : 1;

            BufferedImage image =
                    CellRenderer.createBufferedImage(graph, null, scale, background, state.antiAlias, null, true, canvas);

            // When the renderer returns no image, nothing is written and no message is shown.
            if (image == null) return;

            ImageIO.write(image, "png", exportFile);

        } catch (IOException e) {
            // The exception text is placed into the localized error message.
            Messages.showErrorDialog(
                    EditorBundle.message("action.savepng.dialog.error", e.toString()),
                    EditorBundle.message("action.savepng.dialog.title.error")
            );
        }
    }

    @Override
    public void update(AnActionEvent e) {
        e.getPresentation().setVisible(FormEditingUtil.getActiveEditor(e.getDataContext()) != null);
    }
}
