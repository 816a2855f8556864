/*
 * Shows a read-only HTML About page loaded from the classpath, with a control row above it. The
 * constructor calls buildGUI, which builds an IDE action toolbar and a status label into the top
 * row and puts a scrolling HTML editor pane in the center, then loads the page. The status label
 * shows the page's resource URL, or the exception text if loading throws IOException; that
 * exception is also logged at info level.
 */
package com.veltenor.bpmn.view.config;

import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionToolbar;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.Separator;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.ui.components.JBScrollPane;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.io.IOException;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.text.html.HTMLEditorKit;

/*
 * Class holding the about page
 */
class AboutPanel extends JPanel {

    /**
     * Class.toString() includes the "class " prefix, so the logger category is that full string.
     */
    private static final Logger LOG = Logger.getInstance(AboutPanel.class.toString());
    /**
     * The leading slash makes Class.getResource resolve this from the classpath root, not from
     * this class's package.
     */
    private static final String URL_ABOUT = "/html/About.html";
    private static final String ABOUT_ACTION_GROUP = "AboutActionGroup";
    private static final String ABOUT_ACTION_TOOLBAR = "AboutActionToolbar";

    private JLabel status = new JLabel();
    private JEditorPane pane = new JEditorPane();

    public AboutPanel() {
        super(new BorderLayout());
        buildGUI();
    }

    private void buildGUI() {
        pane.setEditable(false);
        pane.setEditorKit(new HTMLEditorKit());
        // The false argument makes the group a plain toolbar group rather than a popup.
        DefaultActionGroup actionGroup = new DefaultActionGroup(ABOUT_ACTION_GROUP, false);

        //TODO add forward/back actions

        actionGroup.add(Separator.getInstance());

        ActionToolbar toolBar = getToolBar(actionGroup);

        JPanel controlBar = new JPanel(new FlowLayout(FlowLayout.LEFT, 1, 0));
        controlBar.add(toolBar.getComponent());
        controlBar.add(status);
        add(controlBar, BorderLayout.NORTH);

        add(new JBScrollPane(pane), BorderLayout.CENTER);

        try {
            // The status is set before setPage, so the URL stays visible even when loading the
            // page fails.
            status.setText(getClass().getResource(URL_ABOUT).toString());
            pane.setPage(getClass().getResource(URL_ABOUT));
        } catch (IOException ioe) {
            showIOException(ioe);
        }
    }

    private ActionToolbar getToolBar(DefaultActionGroup actionGroup) {
        // The true argument makes the toolbar horizontal.
        return ActionManager.getInstance().createActionToolbar(ABOUT_ACTION_TOOLBAR, actionGroup, true);
    }

    private void showIOException(IOException ioe) {
        status.setText(ioe.toString());
        LOG.info(ioe);
    }
}
