/* Plain stand-in for the IntelliJ API, backed by Swing/java.io. */
package com.intellij.ide.util;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.search.GlobalSearchScope;

import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/** A dialog listing the accepted classes by qualified name; a double click chooses one. */
public class TreeClassChooser extends DialogWrapper {
    private final JList<PsiClass> list;
    private PsiClass selected;

    /**
     * Shows a flat list with no name search, unlike IntelliJ's chooser, which also has a
     * search-by-name tab and a project tree.
     */
    TreeClassChooser(Project project, String title, GlobalSearchScope scope, ClassFilter filter, PsiClass initialClass) {
        super(true);
        DefaultListModel<PsiClass> model = new DefaultListModel<PsiClass>();
        for (PsiClass aClass : JavaPsiFacade.getInstance(project).findClasses(scope)) {
            if (filter.isAccepted(aClass)) model.addElement(aClass);
        }
        list = new JList<PsiClass>(model);
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        for (int i = 0; initialClass != null && i < model.size(); i++) {
            if (model.get(i).getQualifiedName().equals(initialClass.getQualifiedName())) list.setSelectedIndex(i);
        }
        list.addListSelectionListener(e -> setOKActionEnabled(!list.isSelectionEmpty()));
        list.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2 && !list.isSelectionEmpty()) doOKAction();
            }
        });
        setOKActionEnabled(!list.isSelectionEmpty());
        setTitle(title);
        init();
    }

    @Override
    protected JComponent createCenterPanel() {
        JScrollPane pane = new JScrollPane(list);
        pane.setPreferredSize(new Dimension(450, 300));
        return pane;
    }

    @Override
    public JComponent getPreferredFocusedComponent() {
        return list;
    }

    public void showDialog() {
        selected = showAndGet() ? list.getSelectedValue() : null;
    }

    /** The chosen class, or null when the dialog was cancelled. */
    public PsiClass getSelected() {
        return selected;
    }
}
