/*
 * Toggles the grid of the active BPMN graph editor on and off, and shows the action only while
 * such an editor is active.
 */
package com.veltenor.bpmn.action.editor;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.veltenor.bpmn.editor.GUIEditor;
import com.veltenor.bpmn.property.FormEditingUtil;

/**
 * Permite manejar la visualización de la grilla.
 */
public class GridAction extends AnAction {

    @Override
    public void actionPerformed(AnActionEvent anActionEvent) {

        GUIEditor editor = FormEditingUtil.getActiveEditor(anActionEvent.getDataContext());

        // Without an active diagram editor the action does nothing.
        if (editor == null) return;

        boolean status = editor.getGraphComponent().isGridVisible();

        // The current state is inverted, so each invocation alternates between shown and hidden.
        editor.getGraphComponent().setGridVisible(!status);

        // The repaint makes the change visible at once.
        editor.getGraphComponent().repaint();
    }

    @Override
    public void update(AnActionEvent e) {
        // The action is hidden, not just disabled, when no diagram editor is active.
        e.getPresentation().setVisible(FormEditingUtil.getActiveEditor(e.getDataContext()) != null);
    }
}
