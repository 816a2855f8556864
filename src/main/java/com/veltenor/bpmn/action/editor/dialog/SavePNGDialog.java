/*
 * Builds the PNG export dialog: a checklist of three rendering options preset from a saved
 * ImageState, and a path field with a browse button placed above the OK and Cancel buttons. After
 * showAndGet returns true, the caller reads the target file with getExportFile and the ticked
 * options plus the target directory with getState. Browsing goes through chooseExportFile, whose
 * asynchronous result writes the picked path back into the field. Every edit of the field re-runs
 * updateControls, which keeps OK disabled while the path is blank.
 */
package com.veltenor.bpmn.action.editor.dialog;

import com.intellij.ide.util.ElementsChooser;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileChooser.FileChooser;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.VerticalFlowLayout;
import com.intellij.openapi.util.AsyncResult;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.FieldPanel;
import com.intellij.util.Consumer;
import com.veltenor.bpmn.application.state.ImageState;
import com.veltenor.bpmn.messages.EditorBundle;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Muestra el diálogo de selección para exportar a PNG
 */
public class SavePNGDialog extends DialogWrapper {

    private static final Logger LOG = Logger.getInstance("#com.veltenor.bpmn.action.editor.dialog.SavePNGDialog");

    /**
     * The path field is the single source for both the export file and the remembered directory.
     */
    private final FieldPanel myPathPanel;
    private final String baseName;
    /**
     * Each row holds one rendering option. Its ticked state is read back in getState.
     */
    private final ElementsChooser<PNGElement> chooser;

    public SavePNGDialog(final String baseName, String projectPath, ImageState state) {
        super(false);

        this.baseName = baseName;
        // The browse handler starts from whatever text is in the field. A cancelled chooser
        // rejects the result, so doWhenDone never runs and the field keeps its text.
        ActionListener browseAction = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                chooseExportFile(
                        myPathPanel.getText(),
                        getWindow(),
                        EditorBundle.message("action.savepng.dialog.title.file.location"),
                        EditorBundle.message("action.savepng.dialog.choose.file.path")
                ).doWhenDone(new Consumer<String>() {
                    @Override
                    public void consume(String path) {
                        myPathPanel.setText(FileUtil.toSystemDependentName(path));
                    }
                });
            }
        };

        chooser = new ElementsChooser<PNGElement>(true);

        // Each option serves as both the element and its own properties object, and is ticked
        // according to the saved state.
        PNGElement element;
        element = new PNGElement(Type.BACKGROUND);
        chooser.addElement(element, state.useBackground, element);
        element = new PNGElement(Type.SCALE);
        chooser.addElement(element, state.useScale, element);
        element = new PNGElement(Type.ANTI_ALIAS);
        chooser.addElement(element, state.antiAlias, element);

        myPathPanel = new FieldPanel(EditorBundle.message("action.savepng.dialog.filepath"),
                null, browseAction, null);

        // A directory remembered from an earlier export takes precedence over the project
        // directory.
        if (state.path != null) projectPath = state.path;

        // Example: a saved path /tmp/out and baseName Order.bpmn.png give /tmp/out/Order.bpmn.png,
        // joined with '/'.
        String fullPath = (state.path != null ? state.path : projectPath) + '/' + baseName;
        myPathPanel.setText(fullPath);

        myPathPanel.setChangeListener(new Runnable() {
            @Override
            public void run() {
                updateControls();
            }
        });

        // The text was set before the listener was attached, so OK has to be enabled or disabled
        // once by hand here.
        updateControls();

        setTitle(EditorBundle.message("action.savepng.dialog.title"));
        // init must come after every field is assigned, because it builds the panels from chooser
        // and myPathPanel.
        init();
    }

    private void updateControls() {
        // A path of only spaces counts as empty and keeps OK disabled.
        setOKActionEnabled(!StringUtil.isEmptyOrSpaces(myPathPanel.getText()));
    }

    /**
     * Opens a file chooser starting at the old path (or its parent directory).
     * If a directory is chosen, the base file name is appended to it.
     * The result is rejected when the chooser is cancelled.
     */
    @NotNull
    private AsyncResult<String> chooseExportFile(String oldPath, Component parent, String title, String description) {
        FileChooserDescriptor chooserDescriptor = createSingleFileDescriptor();
        chooserDescriptor.setDescription(description);
        chooserDescriptor.setHideIgnored(false);
        chooserDescriptor.setTitle(title);
        VirtualFile file;
        if (oldPath != null) {
            File oldFile = new File(oldPath);
            file = LocalFileSystem.getInstance().findFileByIoFile(oldFile);
            // If neither the path nor its parent exists, the chooser opens with no preselected
            // location.
            if (file == null && oldFile.getParentFile() != null) {
                file = LocalFileSystem.getInstance().findFileByIoFile(oldFile.getParentFile());
            }
        }
        else {
            file = null;
        }
        final AsyncResult<String> result = new AsyncResult<String>();
        FileChooser.chooseFiles(chooserDescriptor, null, parent, file, new FileChooser.FileChooserConsumer() {
            @Override
            public void consume(List<VirtualFile> files) {
                // The descriptor allows a single selection, so the first entry is the pick.
                VirtualFile file = files.get(0);
                if (file.isDirectory()) {
                    // Example: choosing the directory /tmp/out yields /tmp/out followed by '/' and
                    // the base file name.
                    result.setDone(file.getPath() + '/' + baseName);
                }
                else {
                    result.setDone(file.getPath());
                }
            }

            @Override
            public void cancelled() {
                result.setRejected();
            }
        });

        return result;
    }

    @Override
    public JComponent getPreferredFocusedComponent() {
        return myPathPanel.getTextField();
    }

    @Override
    protected JComponent createCenterPanel() {
        return chooser;
    }

    @Override
    protected JComponent createSouthPanel() {
        // The standard button row is wrapped so that the path field sits directly above the
        // buttons, below the option list.
        JComponent buttons = super.createSouthPanel();
        JPanel panel = new JPanel(new VerticalFlowLayout());
        panel.add(myPathPanel);
        panel.add(buttons);
        return panel;
    }

    public File getExportFile() {
        // The path is taken exactly as typed, and whether it already exists is left to the caller.
        return new File(myPathPanel.getText());
    }

    public ImageState getState() {

        List<PNGElement> elements = chooser.getMarkedElements();

        // Every option starts off, so an option left unticked stays false.
        ImageState.Builder builder = new ImageState.Builder(false, false, false);

        for(PNGElement element : elements) {
            switch (element.type) {
                case SCALE:
                    builder.setUseScale(true);
                    break;
                case BACKGROUND:
                    builder.setUseBackground(true);
                    break;
                case ANTI_ALIAS:
                    builder.setAntiAlias(true);
                    break;
            }
        }

        File file = new File(myPathPanel.getText());
        // Only the directory is remembered. For a bare name such as out.png, getParent is null, so
        // the next dialog falls back to the project path.
        builder.setPath(file.getParent());

        return builder.build();
    }

    @Override
    protected String getDimensionServiceKey() {
        return "#com.veltenor.bpmn.action.editor.dialog.SavePNGDialog";
    }

    public static FileChooserDescriptor createSingleFileDescriptor() {
        // The flags allow files and folders, but not jars or multiple selection.
        return new FileChooserDescriptor(true, true, false, false, false, false) {
            @Override
            public boolean isFileVisible(VirtualFile file, boolean showHiddenFiles) {
                // Only directories and files ending in png, in any letter case, are listed.
                return file.isDirectory() || "png".equalsIgnoreCase(file.getExtension());
            }

            @Override
            public boolean isFileSelectable(VirtualFile file) {
                // Because && binds tighter than ||, directories are always selectable, while files
                // must also pass the base check and have the png extension.
                return file.isDirectory() || super.isFileSelectable(file) && "png".equalsIgnoreCase(file.getExtension());
            }
        };
    }

    /**
     * Wraps an option type for the chooser. toString supplies the label shown in the row, and the
     * null icon and colour leave the row undecorated.
     */
    private static class PNGElement implements ElementsChooser.ElementProperties {
        final private Type type;

        private PNGElement(Type type) {
            this.type = type;
        }

        @Nullable
        @Override
        public Icon getIcon() {
            return null;
        }

        @Nullable
        @Override
        public Color getColor() {
            return null;
        }

        @Override
        public String toString() {
            return type.name;
        }
    }

    /**
     * The labels are read from the message bundle once, when the enum is first initialised.
     */
    private enum Type {

        SCALE(EditorBundle.message("action.savepng.dialog.scale")),
        ANTI_ALIAS(EditorBundle.message("action.savepng.dialog.antialias")),
        BACKGROUND(EditorBundle.message("action.savepng.dialog.background"));

        final public String name;

        Type(String name) {
            this.name = name;
        }
    }
}
