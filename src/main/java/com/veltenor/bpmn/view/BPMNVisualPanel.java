package com.veltenor.bpmn.view;

import com.intellij.openapi.vfs.VirtualFile;

import javax.swing.JDialog;

/**
 * <p>BPMNVisualPanel class.</p>
 */
public class BPMNVisualPanel extends JDialog {

    private ActivitiViewerPanel editor;
    private VirtualFile file;

    /**
     * <p>Constructor for BPMNVisualPanel.</p>
     *
     * @param f a {@link com.intellij.openapi.vfs.VirtualFile} object.
     */
    public BPMNVisualPanel(VirtualFile f) {

        file = f;
        editor = new ActivitiViewerPanel();
        // The dialog's content pane holds only the viewer, and getXML and close both delegate to
        // it, so editor must be assigned before either is called.
        getContentPane().add(editor);
    }

    /**
     * <p>getXML.</p>
     *
     * @return a {@link java.lang.String} object.
     */
    public String getXML() {
        return editor.getXML();
    }

    /**
     * <p>close.</p>
     */
    public void close() {
        editor.close();
    }
}
