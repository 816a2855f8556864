package com.veltenor.bpmn;

import com.intellij.ide.DataManager;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.FileEditorProvider;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.veltenor.bpmn.editor.GUIEditor;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Joins the plugin to the stand-in host from its META-INF/plugin.xml, as the start class does, in
 * one project folder shared by the tests of a run.
 */
public final class PluginHost {

    public static final Project PROJECT;

    static {
        try {
            // This has to come before any host service is used, so each run keeps its settings in
            // a new temporary folder.
            System.setProperty("idea.config.path", Files.createTempDirectory("bpmn-config").toString());
            // plugin.xml is read from the test classpath.
            Element plugin = new SAXBuilder().build(PluginHost.class.getResource("/META-INF/plugin.xml")).getRootElement();
            // plugin.xml needs an extensions element. Only the three kinds below are joined; any
            // other kind is skipped.
            for (Object child : plugin.getChild("extensions").getChildren()) {
                Element e = (Element) child;
                if (e.getName().equals("fileType")) {
                    // The file type is the static field named by fieldName, hence get(null).
                    FileType type = (FileType) Class.forName(e.getAttributeValue("implementationClass"))
                            .getField(e.getAttributeValue("fieldName")).get(null);
                    FileTypeManager.getInstance().registerFileType(type, e.getAttributeValue("extensions"));
                } else if (e.getName().equals("fileEditorProvider")) {
                    // The provider class needs a public no-argument constructor.
                    FileEditorManager.registerProvider((FileEditorProvider) Class.forName(e.getAttributeValue("implementation"))
                            .getDeclaredConstructor().newInstance());
                } else if (e.getName().equals("projectService")) {
                    ServiceManager.registerService(Class.forName(e.getAttributeValue("serviceImplementation")));
                }
            }
            // The project opens last, after every provider and service is registered, so files
            // opened in it find them.
            PROJECT = ProjectManager.getInstance().loadAndOpenProject(Files.createTempDirectory("bpmn-project").toString());
        } catch (Exception e) {
            // Any failure stops class loading; every later use of PluginHost in the run then fails
            // too.
            throw new ExceptionInInitializerError(e);
        }
    }

    private PluginHost() {
    }

    /** Writes the text into a new file of the project folder. */
    public static File file(String name, String text) throws Exception {
        // An existing file of that name is overwritten; the text is written as UTF-8.
        Path path = new File(PROJECT.getBasePath(), name).toPath();
        Files.write(path, text.getBytes("UTF-8"));
        return path.toFile();
    }

    /** Copies examples/order-process.bpmn into the project folder under the given name. */
    public static File example(String name) throws Exception {
        Path path = new File(PROJECT.getBasePath(), name).toPath();
        // The path is relative to the working directory. REPLACE_EXISTING lets tests reuse a name.
        Files.copy(new File("examples/order-process.bpmn").toPath(), path, StandardCopyOption.REPLACE_EXISTING);
        return path.toFile();
    }

    /** Opens the file in the host with the registered editor provider. */
    public static GUIEditor open(File file) {
        FileEditor[] editors = FileEditorManager.getInstance(PROJECT).openFile(LocalFileSystem.getInstance().findFileByIoFile(file), true);
        // The file must be one whose first editor is a GUIEditor; otherwise the cast fails.
        return (GUIEditor) editors[0];
    }

    /** Closes the file's editors. */
    public static void close(File file) {
        FileEditorManager.getInstance(PROJECT).closeFile(LocalFileSystem.getInstance().findFileByIoFile(file));
    }

    /** Runs the action as the host's menu does: update, then actionPerformed if it stays visible. */
    public static void run(AnAction action) {
        ActionManager.getInstance().tryToExecute(action);
    }

    /** True when the action would be shown in the host's menu now. */
    public static boolean visible(AnAction action) {
        AnActionEvent event = new AnActionEvent(
                DataManager.getInstance().getDataContext(), action.getTemplatePresentation());
        action.update(event);
        return event.getPresentation().isVisible();
    }
}
