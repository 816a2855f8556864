/*
 * Provides the inspector row that edits a listener's "class" attribute as a fully qualified Java
 * class name. The row writes straight into the attribute element handed to it. It shows the name
 * through a renderer that splits class and package, and edits it through a Java-aware text field
 * with a browse button. The browse button opens the IDE class chooser, filtered to project source
 * classes that directly implement one of the interfaces allowed for the listener type. The chosen
 * name is written back through the graph model when the editor commits.
 */
package com.veltenor.bpmn.property.inspector.properties.listener;

import com.intellij.ide.util.ClassFilter;
import com.intellij.ide.util.TreeClassChooser;
import com.intellij.ide.util.TreeClassChooserFactory;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonShortcuts;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.ui.ComponentWithBrowseButton;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.JavaCodeFragmentFactory;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiJavaCodeReferenceCodeFragment;
import com.intellij.psi.PsiNameHelper;
import com.intellij.psi.PsiPackage;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.ui.EditorTextField;
import com.mxgraph.model.mxICell;
import com.veltenor.bpmn.UIDesignerBundle;
import com.veltenor.bpmn.editor.GUIEditor;
import com.veltenor.bpmn.graph.model.GraphModel;
import com.veltenor.bpmn.model.elements.XMLElement;
import com.veltenor.bpmn.model.elements.activiti.ListenerExtensionElement;
import com.veltenor.bpmn.property.FormEditingUtil;
import com.veltenor.bpmn.property.inspector.InplaceContext;
import com.veltenor.bpmn.property.inspector.Property;
import com.veltenor.bpmn.property.inspector.PropertyEditor;
import com.veltenor.bpmn.property.inspector.PropertyRenderer;
import com.veltenor.bpmn.property.inspector.renderers.LabelPropertyRenderer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.jps.model.java.JavaModuleSourceRootTypes;

/**
 * Editor and renderer are created once per property and reused for every edit of this row.
 */
public final class ListenerClassProperty extends Property<String> {
    private final ClassToBindRenderer myRenderer;
    private final MyEditor myEditor;
    private final GUIEditor editor;
    private final XMLElement element;
    /**
     * Qualified interface names a chosen class must list in its own implements clause to be
     * offered by the browse dialog.
     */
    private final Set<String> allowedClasses;
    public ListenerClassProperty(Property parent, GUIEditor editor, ListenerExtensionElement element) {
        // Narrows the listener to its "class" attribute, so this property reads and writes only
        // that attribute's value.
        this(parent, editor, element.getAttribute("class"), element.getType());
    }

    public ListenerClassProperty(Property parent, GUIEditor editor, XMLElement element, ListenerExtensionElement.Type type) {
        super(parent,"Class");
        this.editor = editor;
        this.element = element;
        // Fails with IllegalStateException for any listener type other than execution or task
        // listener.
        allowedClasses = getAllowedClasses(type);
        myRenderer = new ClassToBindRenderer();
        myEditor = new MyEditor(editor);
    }

    @Override
    public PropertyEditor<String> getEditor() {
        return myEditor;
    }

    @Override
    @NotNull
    public PropertyRenderer<String> getRenderer() {
        return myRenderer;
    }

    @Override
    public String getValue(mxICell component) {
        return element.toValue();
    }

    @Override
    protected void setValueImpl(mxICell component, String value) throws Exception {
        // The value change is wrapped between beginUpdate and endUpdate on the graph model, so the
        // graph handles it as one model update.
        GraphModel model = editor.getGraphComponent().getGraph().getModel();
        model.beginUpdate();
        element.setValue(value);
        model.endUpdate();
    }

    /**
     * Each supported type accepts its own listener interface plus JavaDelegate, so a JavaDelegate
     * class is offered for both listener kinds.
     */
    private Set<String> getAllowedClasses(ListenerExtensionElement.Type type) {
        Set<String> s = new HashSet<>();
        if (type == ListenerExtensionElement.Type.executionListener) {
            s.add("org.activiti.engine.delegate.ExecutionListener");
            s.add("org.activiti.engine.delegate.JavaDelegate");
        }else if (type == ListenerExtensionElement.Type.taskListener) {
            s.add("org.activiti.engine.impl.pvm.delegate.TaskListener");
            s.add("org.activiti.engine.delegate.JavaDelegate");
        }else {
            throw new IllegalStateException("Unknown type");
        }
        return s;
    }

    private final class MyEditor extends PropertyEditor<String> {
        private final EditorTextField myEditorTextField;
        /**
         * Replaced on each setEditorText call, so getValue reads whichever document was installed
         * last; getComponent must run first or this is still null.
         */
        private Document myDocument;
        private final ComponentWithBrowseButton<EditorTextField> myTfWithButton;
        /**
         * Remembered so getValue can tell an untouched empty attribute from one the user has
         * cleared.
         */
        private String myInitialValue;
        private final MyActionListener myActionListener;
        private final GUIEditor editor;

        public MyEditor(GUIEditor editor) {
            this.editor = editor;
            // Java file type gives the text field Java highlighting; the border is dropped so the
            // field sits flush inside the browse-button wrapper.
            myEditorTextField = new EditorTextField("", editor.getProject(), StdFileTypes.JAVA) {
                @Override
                protected boolean shouldHaveBorder() {
                    return false;
                }
            };
            myActionListener = new MyActionListener();
            myTfWithButton = new ComponentWithBrowseButton<EditorTextField>(myEditorTextField, myActionListener);
            myEditorTextField.setBorder(null);
            // Escape pressed anywhere in the field or its button cancels the edit instead of
            // committing it.
            new MyCancelEditingAction().registerCustomShortcutSet(CommonShortcuts.ESCAPE, myTfWithButton);
        }

        @Override
        public String getValue() throws Exception {
            String value = myDocument.getText();
            // Empty text maps back to null only when the attribute started out null; if it had a
            // value, clearing the field yields an empty string.
            if (value.length() == 0 && myInitialValue == null) {
                return null;
            }
            else {
                // Nested class names are stored with '.' instead of '$'
                return value.replace('$', '.');
            }
        }

        @Override
        public JComponent getComponent(String value, InplaceContext inplaceContext) {
            myInitialValue = value;
            // A null value is shown as an empty field, which getValue later turns back into null
            // if left empty.
            setEditorText(value != null ? value : "");
            return myTfWithButton;
        }

        /**
         * Builds a fresh Java reference code fragment in the default package and installs its
         * document, so the text is edited as a class reference in the project context.
         */
        private void setEditorText(String s) {
            Project p = editor.getProject();
            JavaCodeFragmentFactory factory = JavaCodeFragmentFactory.getInstance(p);
            PsiPackage defaultPackage = JavaPsiFacade.getInstance(p).findPackage("");
            PsiJavaCodeReferenceCodeFragment fragment = factory.createReferenceCodeFragment(s, defaultPackage, true, true);
            myDocument = PsiDocumentManager.getInstance(p).getDocument(fragment);
            myEditorTextField.setDocument(myDocument);
        }

        @Override
        public void updateUI() {
            SwingUtilities.updateComponentTreeUI(myTfWithButton);
        }

        private final class MyActionListener implements ActionListener {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The typed name is resolved into a class, which is passed to the chooser so the
                // dialog can start from that class.
                String className = myEditorTextField.getText();
                Project project = editor.getProject();
                PsiClass aClass = FormEditingUtil.findClassToBind(editor.getModule(), className);
                final ProjectFileIndex fileIndex = ProjectRootManager.getInstance(project).getFileIndex();
                TreeClassChooser chooser = TreeClassChooserFactory.getInstance(project).createWithInnerClassesScopeChooser(
                        UIDesignerBundle.message("title.choose.class.to.bind"),
                        GlobalSearchScope.projectScope(project),
                        new ClassFilter() {
                            @Override
                            public boolean isAccepted(PsiClass aClass) {
                                VirtualFile vFile = aClass.getContainingFile().getVirtualFile();
                                // Classes with no backing file, or outside a Java source root, are
                                // rejected before their interfaces are checked.
                                boolean res = (vFile == null)? false : fileIndex.isUnderSourceRootOfType(vFile, JavaModuleSourceRootTypes.SOURCES);
                                if (!res) {
                                    return false;
                                }
                                // Only source classes implementing one of the listener interfaces are offered
                                for (PsiClassType t : aClass.getImplementsListTypes()) {
                                    PsiClass resolved = t.resolve();
                                    if (resolved == null) {
                                        continue;
                                    }
                                    String s = resolved.getQualifiedName();
                                    if (allowedClasses.contains(s)) {
                                        return true;
                                    }
                                }
                                return false;
                            }
                        },
                        aClass
                );

                chooser.showDialog();

                PsiClass result = chooser.getSelected();
                // A cancelled dialog leaves the field untouched; a selection replaces the document
                // with the chosen class's qualified name.
                if (result != null) {
                    setEditorText(result.getQualifiedName());
                }

                // Focus goes back to the text field after the dialog so editing can continue or be
                // committed from the keyboard.
                myEditorTextField.requestFocus();
            }
        }
        private final class MyCancelEditingAction extends AnAction {
            @Override
            public void actionPerformed(AnActionEvent e) {
                fireEditingCancelled();
            }
        }
    }
    public final class ClassToBindRenderer extends LabelPropertyRenderer<String> {
        @Override
        public void customize(String value) {
            // Shows a bare name as is, otherwise "class in package"; for "a.b.C" the short name is
            // "C", and the package is value.substring(0, 5 - 1 - 1), which is "a.b".
            String className = PsiNameHelper.getShortClassName(value);
            if (value.length() == className.length()) {
                setText(className);
            }
            else {
                String packageName = value.substring(0, value.length() - className.length() - 1);
                setText(UIDesignerBundle.message("class.in.package", className, packageName));
            }
        }
    }
}
