/*
 * Opens a read-only XML text view of the active diagram's current content in a new editor tab, and
 * shows the action only while a diagram editor is active.
 */
package com.veltenor.bpmn.action.editor;

import com.intellij.ide.highlighter.XmlFileType;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.testFramework.LightVirtualFile;
import com.veltenor.bpmn.editor.GUIEditor;
import com.veltenor.bpmn.property.FormEditingUtil;

/**
 * Crea un editor con la versión textual del diagrama.
 */
public class TextAction extends AnAction {

    @Override
    public void actionPerformed(AnActionEvent anActionEvent) {

        GUIEditor editor = FormEditingUtil.getActiveEditor(anActionEvent.getDataContext());

        if (editor == null) return;

        FileEditorManager fileEditorManager = FileEditorManager.getInstance(editor.getProject());
        VirtualFile file = editor.getFile();

        // The document is read instead of the file on disk, so edits not yet saved appear in the
        // view.
        Document document = FileDocumentManager.getInstance().getDocument(file);
        // The copy lives only in memory, and the ".view" suffix keeps its tab name apart from the
        // diagram file. The XML type gives it XML highlighting.
        LightVirtualFile lightFile = new LightVirtualFile(
                file.getName() + ".view",
                XmlFileType.INSTANCE,
                document.getText()
        );

        // Edits to this copy would never reach the diagram, so it is made read-only.
        lightFile.setWritable(false);
        // Offset 0 puts the caret at the start, and true moves focus to the new tab.
        fileEditorManager.openTextEditor(new OpenFileDescriptor(editor.getProject(), lightFile, 0), true);

    }

    @Override
    public void update(AnActionEvent e) {
        // The action is hidden, not just disabled, when no diagram editor is active.
        e.getPresentation().setVisible(FormEditingUtil.getActiveEditor(e.getDataContext()) != null);
    }
}
