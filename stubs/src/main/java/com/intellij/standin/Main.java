/* Plain stand-in for the IntelliJ API, backed by Swing/java.io: the start of the host. */
package com.intellij.standin;

import com.intellij.ide.DataManager;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.FileEditorProvider;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.wm.ToolWindowFactory;
import com.intellij.openapi.wm.ToolWindowManager;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Starts the host on one file: reads the plugin's META-INF/plugin.xml, makes a project of the
 * file's folder (state in its .idea directory), registers the plugin's file types, editor
 * providers, services, tool windows, actions and settings page, and opens the file in a window.
 * Closing the window saves the documents and the services' states.
 */
public final class Main {
    private final Project project;
    private final JFrame frame;
    private Configurable configurable;

    private Main(Project project, String title) {
        this.project = project;
        frame = new JFrame(title);
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.err.println("usage: Main <file.bpmn>");
            System.exit(2);
        }
        final VirtualFile file = LocalFileSystem.getInstance().findFileByIoFile(new File(args[0]));
        if (file == null || file.isDirectory()) {
            System.err.println("no such file: " + args[0]);
            System.exit(2);
        }
        final Element plugin = new SAXBuilder().build(Main.class.getResource("/META-INF/plugin.xml")).getRootElement();
        Project project = ProjectManager.getInstance().loadAndOpenProject(new File(file.getPath()).getParent());
        final Main host = new Main(project, file.getName() + " - " + project.getName());
        SwingUtilities.invokeAndWait(() -> host.open(plugin, file));
    }

    private void open(Element plugin, VirtualFile file) {
        JPanel content = new JPanel(new BorderLayout());
        content.add(FileEditorManager.getInstance(project).getComponent(), BorderLayout.CENTER);
        JMenuBar menuBar = new JMenuBar();
        JMenu fileMenu = new JMenu("File");
        menuBar.add(fileMenu);
        for (Object extensions : plugin.getChildren("extensions")) {
            for (Object child : ((Element) extensions).getChildren()) {
                Element e = (Element) child;
                switch (e.getName()) {
                    case "fileType":
                        FileType type = (FileType) (e.getAttributeValue("fieldName") != null
                                ? field(e.getAttributeValue("implementationClass"), e.getAttributeValue("fieldName"))
                                : instance(e.getAttributeValue("implementationClass")));
                        FileTypeManager.getInstance().registerFileType(type, e.getAttributeValue("extensions").split(";"));
                        break;
                    case "fileEditorProvider":
                        FileEditorManager.registerProvider((FileEditorProvider) instance(e.getAttributeValue("implementation")));
                        break;
                    case "projectService":
                        ServiceManager.registerService(type(e.getAttributeValue("serviceImplementation")));
                        break;
                    case "applicationConfigurable":
                        configurable = (Configurable) instance(e.getAttributeValue("instance"));
                        break;
                    case "toolWindow":
                        String anchor = e.getAttributeValue("anchor");
                        content.add(ToolWindowManager.getInstance(project).registerToolWindow(e.getAttributeValue("id"),
                                (ToolWindowFactory) instance(e.getAttributeValue("factoryClass"))).getComponent(),
                                "left".equals(anchor) ? BorderLayout.WEST : "bottom".equals(anchor) ? BorderLayout.SOUTH : BorderLayout.EAST);
                        break;
                    default:
                        System.err.println("plugin.xml: " + e.getName() + " is not supported here");
                }
            }
        }
        fileMenu.add(item("Save", KeyEvent.VK_S, () -> FileDocumentManager.getInstance().saveAllDocuments()));
        fileMenu.add(item("Close Tab", KeyEvent.VK_W, () -> {
            for (VirtualFile selected : FileEditorManager.getInstance(project).getSelectedFiles()) {
                FileEditorManager.getInstance(project).closeFile(selected);
            }
        }));
        if (configurable != null) fileMenu.add(item("Settings...", 0, this::showSettings));
        fileMenu.add(item("Exit", KeyEvent.VK_Q, this::exit));
        for (Object actions : plugin.getChildren("actions")) {
            for (Object group : ((Element) actions).getChildren("group")) {
                menuBar.add(menu((Element) group));
            }
        }
        frame.setJMenuBar(menuBar);
        frame.setContentPane(content);
        frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                exit();
            }
        });
        frame.setSize(1200, 800);
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
        if (FileEditorManager.getInstance(project).openFile(file, true).length == 0) {
            Messages.showErrorDialog("No editor of the plugin opens " + file.getPath(), "Open File");
        }
    }

    /** The group's actions and nested groups; each action is updated before the menu shows. */
    private JMenu menu(Element group) {
        JMenu menu = new JMenu(group.getAttributeValue("text", group.getAttributeValue("id")));
        final Map<AnAction, JMenuItem> items = new LinkedHashMap<AnAction, JMenuItem>();
        for (Object child : group.getChildren()) {
            Element e = (Element) child;
            if (e.getName().equals("separator")) {
                menu.addSeparator();
            } else if (e.getName().equals("group")) {
                menu.add(menu(e));
            } else if (e.getName().equals("action")) {
                final AnAction action = (AnAction) instance(e.getAttributeValue("class"));
                action.getTemplatePresentation().setText(e.getAttributeValue("text"));
                action.getTemplatePresentation().setDescription(e.getAttributeValue("description"));
                JMenuItem item = item(e.getAttributeValue("text"), 0, () -> ActionManager.getInstance().tryToExecute(action));
                item.setToolTipText(e.getAttributeValue("description"));
                items.put(action, menu.add(item));
            }
        }
        menu.addMenuListener(new MenuListener() {
            public void menuSelected(MenuEvent e) {
                for (Map.Entry<AnAction, JMenuItem> entry : items.entrySet()) {
                    AnActionEvent event = new AnActionEvent(DataManager.getInstance().getDataContext(), entry.getKey().getTemplatePresentation());
                    entry.getKey().update(event);
                    entry.getValue().setVisible(event.getPresentation().isVisible());
                    entry.getValue().setText(event.getPresentation().getText());
                }
            }

            public void menuDeselected(MenuEvent e) {
            }

            public void menuCanceled(MenuEvent e) {
            }
        });
        return menu;
    }

    private static JMenuItem item(String text, int key, Runnable runnable) {
        JMenuItem item = new JMenuItem(text);
        if (key != 0) item.setAccelerator(KeyStroke.getKeyStroke(key, Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx()));
        item.addActionListener(e -> runnable.run());
        return item;
    }

    /** Shows the settings page in a dialog: reset first, apply on OK when modified. */
    private void showSettings() {
        JComponent component = configurable.createComponent();
        configurable.reset();
        try {
            int answer = JOptionPane.showConfirmDialog(frame, component, configurable.getDisplayName(), JOptionPane.OK_CANCEL_OPTION,
                    JOptionPane.PLAIN_MESSAGE);
            if (answer == JOptionPane.OK_OPTION && configurable.isModified()) configurable.apply();
        } catch (ConfigurationException e) {
            Messages.showErrorDialog(e.getMessage(), configurable.getDisplayName());
        } finally {
            configurable.disposeUIResources();
        }
    }

    /** Saves the documents, closes the editors, writes the services' states and quits. */
    private void exit() {
        FileDocumentManager.getInstance().saveAllDocuments();
        for (VirtualFile file : FileEditorManager.getInstance(project).getOpenFiles()) {
            FileEditorManager.getInstance(project).closeFile(file);
        }
        ServiceManager.saveAndDispose(project);
        frame.dispose();
        System.exit(0);
    }

    private static Class<?> type(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("plugin.xml names a missing class " + name, e);
        }
    }

    private static Object instance(String name) {
        try {
            return type(name).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + name, e);
        }
    }

    private static Object field(String className, String fieldName) {
        try {
            return type(className).getField(fieldName).get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot read " + className + "." + fieldName, e);
        }
    }
}
