/*
 * Builds and caches the graph cell templates for palette entries. The static get(ComponentItem)
 * first checks the singleton's name-keyed map, otherwise creates the entry's CellValue class
 * reflectively, wraps it in a vertex cell sized from the entry, and caches the result under the
 * entry's name. The addTemplate overloads build that cell and hand it to addTemplate(mxICell),
 * which pairs a clone of its geometry with a one-element list.
 */
package com.veltenor.bpmn.palette;

import com.mxgraph.model.CellValue;
import com.mxgraph.model.mxCell;
import com.mxgraph.model.mxGeometry;
import com.mxgraph.model.mxICell;
import com.mxgraph.util.mxRectangle;
import com.veltenor.collection.Util;

import java.util.HashMap;

/**
 * Factory for the PaletteCell
 */
public class PaletteCellFactory 
{

    /**
     * Created when the class loads; all callers of get(ComponentItem) share its map.
     */
    private static PaletteCellFactory instance = new PaletteCellFactory();

    public static PaletteCellFactory getInstance() {
        return instance;
    }

    private HashMap<String,PaletteCell> map = new HashMap<String, PaletteCell>();    
    
    /**
     * 
     * @param	componentItem palette entry
     * @return palette cell from the component, cached by its name
     */
    public static PaletteCell get(ComponentItem componentItem)
    {
    	PaletteCellFactory factory = PaletteCellFactory.getInstance();
    	
		String className = componentItem.getClassName();		
        String name = componentItem.getName();
        // The cache key is the name only, so two items with the same name but different classes
        // share the first cell built.
        PaletteCell paletteCell = factory.get(name);
        
        if (paletteCell != null) {
            return paletteCell;
        }
    	
        try {
			// The named class needs a constructor taking one String, which receives the item name.
			CellValue value = (CellValue)Class.forName(className).getDeclaredConstructor(String.class).newInstance(name);
            
            final Integer w = componentItem.getWidth();
            final Integer h = componentItem.getHeight();
            final Integer altW = componentItem.getAltwidth();
            final Integer altH = componentItem.getAltheight();
            
            // Alternate bounds are set only when both alternate sizes are present; w and h are
            // unboxed, so a null width or height throws into the catch.
            paletteCell = altH != null && altW != null ? 
            factory.addTemplate(componentItem.getStyle(), w, h, altW, altH, value) :
            factory.addTemplate(componentItem.getStyle(), w, h, value);                        
    
            factory.add(name, paletteCell);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // After a failure this is null and nothing was cached, so a later call tries again.
        return paletteCell;
    }

    public void add(String name, PaletteCell cell) {
        map.put(name, cell);
    }

    public PaletteCell get(String name) {
        return map.get(name);
    }
    
    //----------------------------------------------------
    //	GEOMETRY
    //----------------------------------------------------
    
    public PaletteCell addTemplate(String style, int width, int height, int altwidth, int altheight,  CellValue value) {    	
        final mxGeometry geo = new mxGeometry(0, 0, width, height);        
        // The alternate bounds share the origin (0, 0) with the main geometry.
        geo.setAlternateBounds(new mxRectangle(0, 0, altwidth, altheight));
        
        final mxCell cell = new mxCell(value, geo, style);
        cell.setVertex(true);
        return addTemplate(cell);    	
    }
    
    public PaletteCell addTemplate(String style, int width, int height, CellValue value) {
    	final mxCell cell = new mxCell(value, new mxGeometry(0, 0, width, height), style);
        cell.setVertex(true);
        return addTemplate(cell);
    }
            
    public PaletteCell addTemplate(mxICell cell) {
        // The bounds come from a clone of the cell's geometry rather than the geometry object
        // itself.
        mxRectangle bounds = cell.getGeometry().clone();
        return new PaletteCell(bounds, Util.oneElementList(cell));
    }    
}
