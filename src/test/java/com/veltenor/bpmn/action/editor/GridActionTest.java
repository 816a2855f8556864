/*
 * Checks that GridAction turns the grid of the active editor on and off and records the choice in
 * the project's BPMNEditorStateService under that editor's file. A second file opened in between
 * starts without the grid. Opening the first file again and running the action a second time turns
 * its grid back off.
 */
package com.veltenor.bpmn.action.editor;

import com.veltenor.bpmn.PluginHost;
import com.veltenor.bpmn.application.state.BPMNEditorStateService;
import com.veltenor.bpmn.editor.GUIEditor;

import java.io.File;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class GridActionTest {

    /** The grid is shown and hidden, and the choice is kept for the file alone. */
    @Test
    public void theGridIsShownOrHiddenAndKeptPerFile() throws Exception {
        File file = PluginHost.example("grid.bpmn");
        GUIEditor editor = PluginHost.open(file);
        BPMNEditorStateService service = BPMNEditorStateService.getInstance(PluginHost.PROJECT);
        assertFalse(editor.getGraphComponent().isGridVisible());

        // The action runs on the editor just opened. The assertions then check both the component
        // and the stored per-file flag, since the two are separate.
        PluginHost.run(new GridAction());
        assertTrue(editor.getGraphComponent().isGridVisible());
        assertTrue(service.getState(editor.getFile()).isGrid());

        GUIEditor other = PluginHost.open(PluginHost.example("grid-other.bpmn"));
        assertFalse(other.getGraphComponent().isGridVisible());
        assertFalse(service.getState(other.getFile()).isGrid());

        // Opening the first file again brings its existing editor forward, so the next run toggles
        // that editor and not the other one.
        PluginHost.open(file);
        PluginHost.run(new GridAction());
        assertFalse(editor.getGraphComponent().isGridVisible());
        assertFalse(service.getState(editor.getFile()).isGrid());
    }
}
