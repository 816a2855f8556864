/* Plain stand-in for the IntelliJ API, backed by Swing/java.io. */
package com.intellij.openapi.fileChooser;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.Consumer;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

public final class FileChooser {
    private FileChooser() {
    }

    /**
     * Shows a JFileChooser limited by the descriptor, starting at toSelect (a folder is opened, a
     * file selected); the callback gets the chosen existing files, or cancelled().
     */
    public static void chooseFiles(final FileChooserDescriptor descriptor, Project project, Component parent, VirtualFile toSelect,
                                   FileChooserConsumer callback) {
        final List<VirtualFile> chosen = new ArrayList<VirtualFile>();
        final JFileChooser chooser = new JFileChooser() {
            @Override
            public void approveSelection() {
                chosen.clear();
                File[] files = isMultiSelectionEnabled() ? getSelectedFiles() : new File[]{getSelectedFile()};
                for (File file : files) {
                    VirtualFile virtualFile = file == null ? null : LocalFileSystem.getInstance().findFileByIoFile(file);
                    // A selection holding any unknown or unselectable file just leaves this dialog
                    // open, while IntelliJ's chooser keeps OK disabled for it.
                    if (virtualFile == null || !descriptor.isFileSelectable(virtualFile)) return;
                    chosen.add(virtualFile);
                }
                super.approveSelection();
            }
        };
        chooser.setFileSelectionMode(descriptor.isChooseFiles() && descriptor.isChooseFolders() ? JFileChooser.FILES_AND_DIRECTORIES
                : descriptor.isChooseFolders() ? JFileChooser.DIRECTORIES_ONLY : JFileChooser.FILES_ONLY);
        chooser.setMultiSelectionEnabled(descriptor.isChooseMultiple());
        chooser.setFileHidingEnabled(descriptor.isHideIgnored());
        chooser.setDialogTitle(descriptor.getTitle());
        chooser.setAcceptAllFileFilterUsed(false);
        chooser.setFileFilter(new FileFilter() {
            public boolean accept(File file) {
                VirtualFile virtualFile = LocalFileSystem.getInstance().findFileByIoFile(file);
                return virtualFile != null && descriptor.isFileVisible(virtualFile, !chooser.isFileHidingEnabled());
            }

            public String getDescription() {
                return descriptor.getDescription();
            }
        });
        if (toSelect != null) {
            File start = new File(toSelect.getPath());
            if (toSelect.isDirectory()) chooser.setCurrentDirectory(start);
            else chooser.setSelectedFile(start);
        }
        if (chooser.showOpenDialog(parent) == JFileChooser.APPROVE_OPTION) callback.consume(chosen);
        else callback.cancelled();
    }

    public interface FileChooserConsumer extends Consumer<List<VirtualFile>> {
        void cancelled();
    }
}
