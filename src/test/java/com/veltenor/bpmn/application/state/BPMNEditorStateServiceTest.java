/*
 * Tests how BPMNEditorStateService keeps its state as a JDOM element. Each file has a stateFile
 * child with a url attribute and a view child carrying a grid attribute. The PNG options sit in an
 * imageState child. One test sets a grid and PNG options, saves and disposes the project's
 * services, and checks that both come back. The other feeds loadState a hand-built element and
 * reads getState back, to see which entries survive and how absent options are written. The
 * helpers url and entry build those entries.
 */
package com.veltenor.bpmn.application.state;

import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.veltenor.bpmn.PluginHost;
import com.veltenor.bpmn.action.editor.GridAction;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class BPMNEditorStateServiceTest {

    private static String url(File file) {
        // findFileByIoFile returns null for a file it cannot find, so this is only called on files
        // the test created.
        return LocalFileSystem.getInstance().findFileByIoFile(file).getUrl();
    }

    /**
     * With a null url the attribute is left out, giving an entry that names no file.
     */
    private static Element entry(String url, String grid) {
        Element entry = new Element("stateFile");
        if (url != null) entry.setAttribute("url", url);
        return entry.addContent(new Element("view").setAttribute("grid", grid));
    }

    /** After the host is closed and started again, the file's grid and the PNG options come back. */
    @Test
    public void gridAndPngOptionsComeBackAfterARestart() throws Exception {
        File file = PluginHost.example("state.bpmn");
        PluginHost.open(file);
        PluginHost.run(new GridAction());
        BPMNEditorStateService.getInstance(PluginHost.PROJECT)
                .setPngState(new ImageState.Builder(false, true, false).setPath("/tmp/images").build());

        PluginHost.close(file);
        // The test closes the file and saves and disposes the services. The assertions below check
        // that the grid and the PNG options come back after this.
        ServiceManager.saveAndDispose(PluginHost.PROJECT);

        // Reopening the file has to take the grid from the restored state, since this editor is
        // newly built.
        assertTrue(PluginHost.open(file).getGraphComponent().isGridVisible());
        ImageState png = BPMNEditorStateService.getInstance(PluginHost.PROJECT).getPngState();
        assertEquals("/tmp/images", png.path);
        assertFalse(png.useScale);
        assertTrue(png.useBackground);
        assertFalse(png.antiAlias);
    }

    /** loadState replaces the files known before and skips entries that name no BPMN file; absent options are off. */
    @Test
    public void loadStateKeepsOnlyTheBpmnFilesItFinds() throws Exception {
        // Constructed directly rather than through getInstance, so it starts with nothing loaded.
        BPMNEditorStateService service = new BPMNEditorStateService(PluginHost.PROJECT);
        // A new service writes no imageState child.
        assertNull(service.getState().getChild("imageState"));
        VirtualFile earlier = LocalFileSystem.getInstance().findFileByIoFile(PluginHost.file("earlier.bpmn", ""));
        // This entry exists only before loadState; its absence from the result shows the load
        // replaces the known files instead of merging.
        service.getState(earlier).setGrid(true);

        File shown = PluginHost.file("shown.bpmn", "");
        File unreadable = PluginHost.file("unreadable.bpmn", "");
        // Five entries: one without url, one for a missing file, one for a non-BPMN file, one for
        // a BPMN file with an unparsable grid value, one valid. The imageState sets only scale.
        service.loadState(new Element("stateFile")
                .addContent(entry(null, "true"))
                .addContent(entry("file:///no/such/file.bpmn", "true"))
                .addContent(entry(url(PluginHost.file("notes.txt", "")), "true"))
                .addContent(entry(url(unreadable), "sometimes"))
                .addContent(entry(url(shown), "true"))
                .addContent(new Element("imageState").setAttribute("scale", "true")));

        Element state = service.getState();
        List<String> files = new ArrayList<>();
        for (Object entry : state.getChildren("stateFile")) {
            Element e = (Element) entry;
            files.add(e.getAttributeValue("url") + " " + e.getChild("view").getAttributeValue("grid"));
        }
        files.sort(null);
        // Only the two BPMN files remain. The unparsable "sometimes" is kept as grid false.
        // Sorting first makes the comparison independent of the order getState writes entries in.
        assertEquals("[" + url(shown) + " true, " + url(unreadable) + " false]", files.toString());
        Element image = state.getChild("imageState");
        assertEquals("true", image.getAttributeValue("scale"));
        // Options absent from the loaded imageState are written out as "false", while the absent
        // path stays absent.
        assertEquals("false", image.getAttributeValue("antiAlias"));
        assertEquals("false", image.getAttributeValue("background"));
        assertNull(image.getAttributeValue("path"));
    }
}
