/* Plain stand-in for the IntelliJ API, backed by Swing/java.io. */
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** The editor tabs of the host window: one tab per open file. */
public class FileEditorManager {
    private static final List<FileEditorProvider> providers = new ArrayList<FileEditorProvider>();
    private static final Map<Project, FileEditorManager> instances = new HashMap<Project, FileEditorManager>();

    private final Project project;
    private final JTabbedPane tabs = new JTabbedPane();
    private final List<VirtualFile> files = new ArrayList<VirtualFile>();
    private final List<FileEditor> editors = new ArrayList<FileEditor>();

    private FileEditorManager(Project project) {
        this.project = project;
    }

    /**
     * IntelliJ takes providers from its fileEditorProvider extension point rather than from a call
     * like this.
     */
    public static synchronized void registerProvider(FileEditorProvider provider) {
        providers.add(provider);
    }

    public static synchronized FileEditorManager getInstance(Project project) {
        return instances.computeIfAbsent(project, FileEditorManager::new);
    }

    public Project getProject() {
        return project;
    }

    /** The tabs, placed in the host window. */
    public JComponent getComponent() {
        return tabs;
    }

    /** Opens the file with the first provider that accepts it; none opens it when none accepts. */
    public FileEditor[] openFile(VirtualFile file, boolean focusEditor) {
        int index = files.indexOf(file);
        if (index < 0) {
            for (FileEditorProvider provider : providers) {
                if (provider.accept(project, file)) {
                    index = addTab(file, provider.createEditor(project, file));
                    // Stops at the first accepting provider, so a file gets one editor here, while
                    // IntelliJ opens an editor from every accepting provider.
                    break;
                }
            }
        }
        if (index < 0) return new FileEditor[0];
        select(index, focusEditor);
        return new FileEditor[]{editors.get(index)};
    }

    /** Opens the file's document as text, read-only unless the file is writable. */
    public void openTextEditor(OpenFileDescriptor descriptor, boolean focusEditor) {
        // Returns nothing, unlike IntelliJ, whose openTextEditor returns the opened Editor.
        VirtualFile file = descriptor.getFile();
        int index = files.indexOf(file);
        if (index < 0) {
            index = addTab(file, new TextEditor(file));
        }
        JTextArea area = ((TextEditor) editors.get(index)).area;
        area.setCaretPosition(Math.min(descriptor.getOffset(), area.getDocument().getLength()));
        select(index, focusEditor);
    }

    public FileEditor getSelectedEditor() {
        int index = tabs.getSelectedIndex();
        return index < 0 ? null : editors.get(index);
    }

    public VirtualFile[] getSelectedFiles() {
        int index = tabs.getSelectedIndex();
        return index < 0 ? new VirtualFile[0] : new VirtualFile[]{files.get(index)};
    }

    public VirtualFile[] getOpenFiles() {
        return files.toArray(new VirtualFile[0]);
    }

    /** Closes the file's tab and disposes its editor. */
    public void closeFile(VirtualFile file) {
        int index = files.indexOf(file);
        if (index < 0) return;
        files.remove(index);
        tabs.removeTabAt(index);
        editors.remove(index).dispose();
    }

    private int addTab(VirtualFile file, FileEditor editor) {
        files.add(file);
        editors.add(editor);
        tabs.addTab(file.getName(), null, editor.getComponent(), file.getPath());
        return files.size() - 1;
    }

    private void select(int index, boolean focusEditor) {
        tabs.setSelectedIndex(index);
        JComponent focus = editors.get(index).getPreferredFocusedComponent();
        if (focusEditor && focus != null) focus.requestFocusInWindow();
    }

    /** A text area over the file's document. */
    private static final class TextEditor implements FileEditor {
        private final JTextArea area;
        private final JScrollPane pane;

        TextEditor(VirtualFile file) {
            final Document document = FileDocumentManager.getInstance().getDocument(file);
            area = new JTextArea(document.getText());
            area.setEditable(file.isWritable());
            area.getDocument().addDocumentListener(new DocumentListener() {
                public void insertUpdate(DocumentEvent e) {
                    document.setText(area.getText());
                }

                public void removeUpdate(DocumentEvent e) {
                    document.setText(area.getText());
                }

                public void changedUpdate(DocumentEvent e) {
                }
            });
            pane = new JScrollPane(area);
        }

        public JComponent getComponent() {
            return pane;
        }

        public JComponent getPreferredFocusedComponent() {
            return area;
        }

        public void dispose() {
        }
    }
}
