/*
 * Renames a task through the graph, runs TextAction and checks what opens. The result is a
 * non-writable file named after the diagram plus ".view", whose text area holds exactly the
 * diagram document's current text, new name included. While that view is selected, GridAction,
 * PNGAction and TextAction are all hidden. The view is closed at the end.
 */
package com.veltenor.bpmn.action.editor;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.mxgraph.model.Id;
import com.veltenor.bpmn.PluginHost;
import com.veltenor.bpmn.Ui;
import com.veltenor.bpmn.editor.GUIEditor;

import javax.swing.JTextArea;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class TextActionTest {

    /** A read-only view of the diagram's current XML; the diagram actions hide while it is selected. */
    @Test
    public void showsTheCurrentXmlReadOnly() throws Exception {
        GUIEditor editor = PluginHost.open(PluginHost.example("text.bpmn"));
        // The rename reaches the document without saving. The contains check below shows the view
        // reflects this edit and not the file on disk.
        editor.getGraph().cellLabelChanged(editor.getGraph().getModel().getCell(new Id("o_review")), "Check order", false);

        PluginHost.run(new TextAction());
        FileEditorManager manager = FileEditorManager.getInstance(PluginHost.PROJECT);
        VirtualFile view = manager.getSelectedFiles()[0];
        assertEquals("text.bpmn.view", view.getName());
        assertFalse(view.isWritable());
        String text = Ui.find(manager.getSelectedEditor().getComponent(), JTextArea.class, a -> true).getText();
        // Compared with the in-memory document, not the file, because the change above was never
        // saved.
        assertEquals(FileDocumentManager.getInstance().getDocument(editor.getFile()).getText(), text);
        assertTrue(text.contains("id=\"o_review\" name=\"Check order\""));

        for (AnAction action : new AnAction[]{new GridAction(), new PNGAction(), new TextAction()}) {
            // The action's simple class name is the failure message, so a failure tells which
            // action stayed visible.
            assertFalse(action.getClass().getSimpleName(), PluginHost.visible(action));
        }
        manager.closeFile(view);
    }
}
