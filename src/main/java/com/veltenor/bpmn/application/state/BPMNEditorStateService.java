/*
 * Keeps per-project editor settings for BPMN files and the image export options, and persists them
 * as a JDOM tree through the IntelliJ component state mechanism. Per-file grid settings live in a
 * concurrent map keyed by VirtualFile and are created on demand by getState(file). Image options
 * live in an atomic reference. On save, getState() serialises every map entry plus the image
 * element under one root. On load, loadState() clears the map, and readExternal() rebuilds entries
 * only for URLs that still resolve to files of the BPMN file type.
 */
package com.veltenor.bpmn.application.state;

import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.components.StorageScheme;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.veltenor.bpmn.editor.BPMNFileType;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

import org.jdom.Element;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.Nullable;

/**
 * Two storages are declared: the project file for file-based projects, and a separate XML file in
 * the config directory for directory-based projects; the platform picks one by the project's
 * storage format.
 */
@State(
        name = "BPMNEditorStateService",
        storages = {
                @Storage(file = "$PROJECT_FILE$"),
                @Storage(file = "$PROJECT_CONFIG_DIR$/actiBPM.xml", scheme = StorageScheme.DIRECTORY_BASED)
        }

)
public class BPMNEditorStateService implements PersistentStateComponent<Element>, ModificationTracker {
    private static final Logger LOG = Logger.getInstance("#com.veltenor.bpmn.editor.state.EditorStateService");

    public static BPMNEditorStateService getInstance(Project project) {
        return ServiceManager.getService(project, BPMNEditorStateService.class);
    }

    @NonNls
    private static final String STATE_FILE = "stateFile";
    @NonNls
    private static final String IMAGE_STATE = "imageState";
    @NonNls
    private static final String URL = "url";

    // Entries exist only for files requested through getState(file) or addState, or restored by
    // readExternal; loadState discards all others.
    private final Map<VirtualFile, BPMNFileState> stateMap = new ConcurrentHashMap<VirtualFile, BPMNFileState>();

    private final AtomicReference<ImageState> pngState = new AtomicReference<ImageState>();

    private final Project project;

    public BPMNEditorStateService(Project project) {
        this.project = project;
    }

    @Override
    public long getModificationCount() {
        return 0;
    }

    public BPMNFileState addState(VirtualFile file){
        return getState(file);
    }

    // Installs a default ImageState (all three flags true, no path) the first time it is read, so
    // callers never get null. writeImageState still sees null until this method, setPngState or
    // readImageState has run.
    public ImageState getPngState(){
        ImageState state = pngState.get();
        if(state == null){
            state = new ImageState.Builder().build();
            pngState.set(state);
        }
        return state;
    }

    public void setPngState(ImageState state){
        pngState.set(state);
    }

    // When the file has no entry yet, a fresh BPMNFileState with the grid off is created and
    // registered, so later calls for the same file return that instance.
    public BPMNFileState getState(VirtualFile file){
        BPMNFileState state = stateMap.get(file);
        if(state == null){
            state = new BPMNFileState(file);
            stateMap.put(file, state);
        }
        return state;
    }

    @Override
    @Nullable
    public Element getState() {
        try{
            // The root element is named stateFile and holds one stateFile child per map entry plus
            // an optional imageState child; readExternal reads exactly this shape back.
            final Element element = new Element(STATE_FILE);
            for(BPMNFileState state : stateMap.values()){
                element.addContent(state.writeProperties());
            }
            final Element imageElement = writeImageState();
            if(imageElement != null){
                element.addContent(imageElement);
            }
            return element;
        }catch (Exception ex){
            LOG.error(ex);
        }
        return null;
    }

    @Override
    public void loadState(Element state) {
        // The map is cleared before parsing, so files absent from the saved tree lose their
        // settings. The image state is not reset here and keeps its previous value when the tree
        // has no imageState element.
        stateMap.clear();
        try{
            readExternal(state);
        }catch(Exception e){
            LOG.error(e);
        }
    }

    private void readExternal(final Element parentNode) throws Exception {
        final VirtualFileManager vfManager = VirtualFileManager.getInstance();
        readImageState(parentNode.getChild(IMAGE_STATE));
        for(Object o : parentNode.getChildren(STATE_FILE)){
            final Element element = (Element)o;
            final String url = element.getAttributeValue(URL);
            // Entries are skipped when they have no url, when the URL no longer resolves or when
            // the file is not a BPMN file; a failure while reading one entry is logged and the
            // loop goes on to the next.
            if(url == null) continue;
            final VirtualFile file = vfManager.findFileByUrl(url);
            if(file == null) continue;
            final BPMNFileState fileState = addFileState(file);
            if(fileState == null) continue;
            try{
                fileState.readProperties(element);
            }catch (Exception e){
                LOG.error(e);
            }
        }
    }

    // Returns null for non-BPMN file types; otherwise any existing entry for the file is replaced
    // with a fresh one.
    private BPMNFileState addFileState(final VirtualFile file){
        final FileType type = file.getFileType();
        if(!(type instanceof BPMNFileType)) return null;

        final BPMNFileState state = new BPMNFileState(file);
        stateMap.put(file, state);
        return state;
    }

    private void readImageState(final Element element){
        if(element == null) return;

        String antiAlias = element.getAttributeValue("antiAlias");
        String background = element.getAttributeValue("background");
        String scale = element.getAttributeValue("scale");
        String path = element.getAttributeValue("path");

        // Boolean.valueOf yields false for a missing attribute, so an imageState element without
        // antiAlias gives antiAlias=false rather than the builder default true; a missing path
        // stays null.
        ImageState state = new ImageState.Builder()
                .setPath(path)
                .setAntiAlias(Boolean.valueOf(antiAlias))
                .setUseBackground(Boolean.valueOf(background))
                .setUseScale(Boolean.valueOf(scale)).build();
        pngState.set(state);
    }

    public synchronized Element writeImageState(){
        final ImageState state = pngState.get();
        if(state == null) return null;

        final Element element = new Element(IMAGE_STATE);
        element.setAttribute("antiAlias", String.valueOf(state.antiAlias));
        element.setAttribute("background", String.valueOf(state.useBackground));
        element.setAttribute("scale", String.valueOf(state.useScale));
        // The path is written only when set, which matches readImageState leaving path null when
        // the attribute is absent.
        if (state.path != null) element.setAttribute("path", state.path);

        return element;
    }
}
