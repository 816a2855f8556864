package com.veltenor.bpmn.editor;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.vfs.VirtualFile;
import com.mxgraph.model.ModelChangeListener;
import com.veltenor.bpmn.application.state.BPMNEditorStateService;
import com.veltenor.bpmn.application.state.BPMNFileState;
import com.veltenor.bpmn.converter.BPMNModelReader;
import com.veltenor.bpmn.converter.BPMNModelWriter;
import com.veltenor.bpmn.graph.model.GraphModel;
import com.veltenor.bpmn.graph.swing.GraphComponent;
import com.veltenor.bpmn.graph.view.BPMNStylesheet;
import com.veltenor.bpmn.graph.view.Graph;
import com.veltenor.bpmn.property.inspector.PropertyInspector;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JSplitPane;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.xml.sax.SAXException;

/**
 * Diagram editor of one BPMN file: the graph component with the property inspector beside it.
 * The file's Document is read once when the editor opens and rewritten after every change of the
 * diagram.
 */
public class GUIEditor implements FileEditor {
    @NonNls
    private static final String GRID_VISIBLE = "gridVisible";

    private final Project project;
    private final VirtualFile file;
    private final Document document;
    private final Graph graph;
    private final GraphComponent graphComponent;
    private final JSplitPane component;

    /**
     * Writes the diagram into the Document; not registered when the file did not parse, so such a
     * file is left as it is.
     */
    private final ModelChangeListener documentWriter = new ModelChangeListener() {
        @Override
        public void modelChanged() {
            // The whole text is replaced each time, so text edits made while the diagram is open
            // are overwritten by the next diagram change.
            document.setText(BPMNModelWriter.write(graph));
        }
    };

    /**
     * Keeps the file's grid setting when the grid is shown or hidden (GridAction).
     */
    private final PropertyChangeListener gridListener = new PropertyChangeListener() {
        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            BPMNEditorStateService.getInstance(project).getState(file).setGrid(graphComponent.isGridVisible());
        }
    };

    public GUIEditor(@NotNull Project project, @NotNull VirtualFile file) {
        this.project = project;
        this.file = file;
        document = FileDocumentManager.getInstance().getDocument(file);
        graph = new Graph(new GraphModel(), new BPMNStylesheet());
        graphComponent = new GraphComponent(graph);

        try {
            // The writer is registered only after a successful read, so loading the diagram is
            // never written back through documentWriter.
            BPMNModelReader.read(graph, document.getText());
            graph.getModel().addModelChangeListener(documentWriter);
        } catch (SAXException e) {
            // The editor still opens, but changes to its diagram never reach the Document.
            Messages.showErrorDialog(e.getMessage(), file.getName());
        }

        // The saved grid setting is applied before the listener is added, so applying it is not
        // stored again as a change.
        BPMNFileState state = BPMNEditorStateService.getInstance(project).getState(file);
        graphComponent.setGridVisible(state.isGrid());
        graphComponent.addPropertyChangeListener(GRID_VISIBLE, gridListener);

        // The diagram scrolls, so it asks for no width of its own: the split pane then gives the
        // inspector its preferred width and the diagram the rest.
        graphComponent.setPreferredSize(new Dimension());
        component = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, graphComponent, new PropertyInspector(this));
        // Weight 1: when the editor is resized, all extra space goes to the diagram and the
        // inspector keeps its width.
        component.setResizeWeight(1);
    }

    public Project getProject() {
        return project;
    }

    public VirtualFile getFile() {
        return file;
    }

    /**
     * The module holding the file, or null when it lies outside every module.
     */
    @Nullable
    public Module getModule() {
        return ModuleUtil.findModuleForFile(file, project);
    }

    public Graph getGraph() {
        return graph;
    }

    public GraphComponent getGraphComponent() {
        return graphComponent;
    }

    @NotNull
    @Override
    public JComponent getComponent() {
        return component;
    }

    @Override
    public JComponent getPreferredFocusedComponent() {
        return graphComponent;
    }

    @Override
    public void dispose() {
        // Removes what the constructor added; documentWriter was never added if the file did not
        // parse.
        graph.getModel().removeModelChangeListener(documentWriter);
        graphComponent.removePropertyChangeListener(GRID_VISIBLE, gridListener);
    }
}
