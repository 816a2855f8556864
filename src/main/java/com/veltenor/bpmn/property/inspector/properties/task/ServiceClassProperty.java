/*
 * Edits the fully qualified Java class name stored in the "class" child of an element. That child
 * is captured at construction, so getValue and setValueImpl ignore the cell and write inside a
 * graph model update. The renderer shows the short name followed by its package. The editor is a
 * Java reference text field with a browse button. The button opens a project class chooser limited
 * to classes under a Java source root that directly implement one of two fixed interfaces, and
 * writes the chosen name back into the field.
 */
package com.veltenor.bpmn.property.inspector.properties.task;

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
import com.veltenor.bpmn.model.elements.XMLComplexElement;
import com.veltenor.bpmn.model.elements.XMLElement;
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

public final class ServiceClassProperty extends Property<String> {
	private final ClassToBindRenderer myRenderer;
	private final MyEditor myEditor;
	private final GUIEditor editor;
	private final XMLElement element;
	/**
	 * Holds fully qualified interface names; the chooser filter checks each candidate's resolved
	 * interfaces against this set.
	 */
	private final Set<String> allowedClasses;
	
	public ServiceClassProperty(Property parent, GUIEditor editor, XMLComplexElement element) {
		super(parent,"Class");
		this.editor = editor;
		// The property binds to the "class" child that exists when it is constructed.
		this.element = element.get("class");
		allowedClasses = getAllowedClasses();
		myRenderer = new ClassToBindRenderer();
		myEditor = new MyEditor(editor);
	}

	public PropertyEditor<String> getEditor() {
		return myEditor;
	}

	@NotNull
	public PropertyRenderer<String> getRenderer() {
		return myRenderer;
	}

	@Override
	public String getValue(mxICell component) {
		return element.toValue();
	}

	@Override
	protected void setValueImpl(mxICell component, String value)
			throws Exception {
		GraphModel model = editor.getGraphComponent().getGraph()
				.getModel();
		model.beginUpdate();
		element.setValue(value);
		model.endUpdate();
	}
	
	/**
	 * Only interfaces named directly in a class's implements list are compared, so a class that
	 * gets one of these through a superclass or a subinterface is not offered.
	 */
	private Set<String> getAllowedClasses() {
		Set<String> s = new HashSet<String>();
		s.add("org.activiti.engine.impl.pvm.delegate.ActivityBehavior");
		s.add("org.activiti.engine.delegate.JavaDelegate");
		return s;
	}
	
	public final class ClassToBindRenderer extends LabelPropertyRenderer<String>{
		/**
		 * Renders label by specified <code>value</code>.
		 */
		public void customize(final String value){
			// Get class to bind and package of the class
			final String className = PsiNameHelper.getShortClassName(value);
			// Equal lengths mean the name has no package part, for example "Foo". For
			// "org.example.Foo" the short name is "Foo" and the package is substring(0,
			// 15-3-1=11), which is "org.example".
			if(value.length()==className.length()){
				setText(className);
			}else{
				final String packageName=value.substring(0, value.length()-className.length()-1);
				setText(UIDesignerBundle.message("class.in.package",className,packageName));
			}
		}
	}
	
	private final class MyEditor extends PropertyEditor<String> {
		/**
		 * <code>EditorTextField</code> which contains name of class to bind.
		 */
		private final EditorTextField myEditorTextField;
		/**
		 * Replaced on every setEditorText call, so getValue reads whatever document getComponent
		 * or the chooser installed last; getComponent must run before getValue.
		 */
		private Document myDocument;
		/**
		 * This panel contains text field with class to bind and button "..." to
		 * open tree of classes.
		 */
		private final ComponentWithBrowseButton<EditorTextField> myTfWithButton;
		/**
		 * Remembered so that getValue can tell a value that was never set from one the user
		 * cleared.
		 */
		private String myInitialValue;
		private final MyActionListener myActionListener;
		private final GUIEditor editor;
		
		public MyEditor(GUIEditor editor) {
			this.editor = editor;
			myEditorTextField = new EditorTextField("", editor.getProject(),
					StdFileTypes.JAVA) {
				// The override and setBorder(null) below both drop the border, so the field fits
				// inside the inspector cell.
				protected boolean shouldHaveBorder() {
					return false;
				}
			};

			myActionListener = new MyActionListener();
			myTfWithButton = new ComponentWithBrowseButton<EditorTextField>(
					myEditorTextField, myActionListener);
			// Set all desired listener
			myEditorTextField.setBorder(null);
			// Escape cancels editing while focus is anywhere in the field and button panel.
			new MyCancelEditingAction().registerCustomShortcutSet(
					CommonShortcuts.ESCAPE, myTfWithButton);
		}

		public String getValue() throws Exception {
			final String value = myDocument.getText();
			// Empty text returns null only when there was no initial value; clearing an existing
			// value returns "".
			if (value.length() == 0 && myInitialValue == null) { // null means "not set"
				return null;
			}
			// Nested class names are stored with dots, for example "a.Outer$Inner" becomes
			// "a.Outer.Inner".
			return value.replace('$', '.');
		}

		public JComponent getComponent(final String value,
				final InplaceContext inplaceContext) {
			myInitialValue = value;
			// A null value is shown as an empty field.
			setEditorText(value != null ? value : "");
			return myTfWithButton;
		}

		private void setEditorText(final String s) {
			final Project p = editor.getProject();
			final JavaCodeFragmentFactory factory = JavaCodeFragmentFactory
					.getInstance(p);
			final PsiPackage defaultPackage = JavaPsiFacade.getInstance(p)
					.findPackage("");
			// Each call builds a new reference fragment resolved against the default package, so
			// fully qualified names resolve, and any earlier document is dropped.
			final PsiJavaCodeReferenceCodeFragment fragment = factory
					.createReferenceCodeFragment(s, defaultPackage, true, true);
			myDocument = PsiDocumentManager.getInstance(p).getDocument(
					fragment);
			myEditorTextField.setDocument(myDocument);
		}

		public void updateUI() {
			SwingUtilities.updateComponentTreeUI(myTfWithButton);
		}

		private final class MyCancelEditingAction extends AnAction {
			public void actionPerformed(final AnActionEvent e) {
				MyEditor.this.fireEditingCancelled();
			}
		}
		
		/**
		 * Invokes dialog box to select existed class to bind.
		 */
		private final class MyActionListener implements ActionListener {
			public void actionPerformed(final ActionEvent e) {
				// Get class to bind
				final String className = myEditorTextField.getText();
				final Project project = MyEditor.this.editor.getProject();
				// The class matching the current text is passed to the chooser as its initial
				// selection.
				final PsiClass aClass = FormEditingUtil
						.findClassToBind(MyEditor.this.editor.getModule(),
								className);
				// Create and show dialog
				ProjectFileIndex fileIndex = ProjectRootManager.getInstance(
						project).getFileIndex();

				final TreeClassChooser chooser = TreeClassChooserFactory
						.getInstance(project)
						.createWithInnerClassesScopeChooser(
								UIDesignerBundle
										.message("title.choose.class.to.bind"),
								GlobalSearchScope.projectScope(project),
								new ClassFilter() {
									@Override
									public boolean isAccepted(
											final PsiClass aClass) {
										// A class whose file has no virtual file cannot be placed
										// in a source root, so it is rejected.
										final VirtualFile virtualFile = aClass
												.getContainingFile()
												.getVirtualFile();
										if (virtualFile == null){
											return false;
										}
										// Only classes whose files lie under a project Java source
										// root are offered.
										boolean res = fileIndex
												.isUnderSourceRootOfType(
														virtualFile,
														JavaModuleSourceRootTypes.SOURCES);
										if (!res)
											return false;
										
										// Interfaces that cannot be resolved are skipped rather
										// than rejected, so another listed interface can still
										// accept the class.
										for (PsiClassType t : aClass.getImplementsListTypes()) {
											// unresolved interfaces are skipped
											PsiClass resolved = t.resolve();
											if (resolved == null)
												continue;
											String s = resolved.getQualifiedName();
											if (ServiceClassProperty.this.allowedClasses.contains(s))
												return true;
										}
										return false;
									}
								}, aClass);
				chooser.showDialog();
				// Null when the dialog closes without a selection, and in that case the text stays
				// as it was.
				final PsiClass result = chooser.getSelected();
				// Update editor if class to bind has been set in the dialog
				if (result != null) {
					setEditorText(result.getQualifiedName());
				}
				// Focus returns to the text field, so editing can go on after the dialog closes.
				myEditorTextField.requestFocus();
			}
		}
	}
}
