/*
 * Holds the grid-visibility flag of one BPMN file and converts it to and from the JDOM element
 * that BPMNEditorStateService stores for each file.
 */
package com.veltenor.bpmn.application.state;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.concurrent.atomic.AtomicBoolean;

import org.jdom.Attribute;
import org.jdom.DataConversionException;
import org.jdom.Element;
import org.jetbrains.annotations.NonNls;

public class BPMNFileState {
    private static final Logger LOG = Logger.getInstance("#com.veltenor.bpmn.application.state.BPMNFileState");

    @NonNls
    private static final String STATE_FILE = "stateFile";
    @NonNls
    private static final String URL = "url";
    @NonNls
    private static final String VIEW = "view";
    @NonNls
    private static final String GRID = "grid";


    private final VirtualFile file;
    /**
     * Off until it is set or read from saved state.
     */
    private AtomicBoolean grid = new AtomicBoolean(false);

    public BPMNFileState(VirtualFile file) {
        this.file = file;
    }

    public VirtualFile getFile() {
        return file;
    }

    public boolean isGrid() {
        return grid.get();
    }

    public void setGrid(boolean grid) {
        this.grid.set(grid);
    }

    /**
     * The grid value stays unchanged when the view child or its grid attribute is missing. A value
     * that cannot be converted to a boolean is logged and also leaves it unchanged.
     */
    public synchronized void readProperties(final Element parentNode) throws InvalidDataException{
        final Element view = parentNode.getChild(VIEW);

        try{
            if(view != null){
                final Attribute gridAttribute = view.getAttribute(GRID);
                if(gridAttribute != null){
                    setGrid(gridAttribute.getBooleanValue());
                }
            }
        }catch (DataConversionException e){
            LOG.error(e);
        }
    }
    /**
     * Produces a stateFile element carrying the file's URL and a view child. String.valueOf on the
     * AtomicBoolean uses its toString, which gives "true" or "false".
     */
    public synchronized Element writeProperties(){
        final Element element = new Element(STATE_FILE);
        element.setAttribute(URL, file.getUrl());
        Element view = new Element(VIEW);
        view.setAttribute(GRID, String.valueOf(grid));

        element.addContent(view);
        return element;
    }
}
