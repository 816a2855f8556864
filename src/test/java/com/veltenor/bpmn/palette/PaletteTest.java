/*
 * Checks that the palette of the test project lists its groups in a fixed order, each item with an
 * icon and a tooltip, and that a User Task item imported twice into palette.bpmn, at two points,
 * lands in the lane or sub-process under each point with a fresh id.
 */
package com.veltenor.bpmn.palette;

import com.mxgraph.model.Id;
import com.mxgraph.model.mxICell;
import com.mxgraph.swing.handler.mxGraphTransferable;
import com.veltenor.bpmn.PluginHost;
import com.veltenor.bpmn.editor.GUIEditor;
import com.veltenor.bpmn.graph.swing.GraphComponent;
import com.veltenor.bpmn.icon.Icons;
import com.veltenor.bpmn.model.elements.humaninteraction.UserTask;

import java.awt.Point;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class PaletteTest {

    /**
     * The palette offers the groups and items of Palette.xml with icons and tooltips; an item
     * dropped on the diagram adds its element with a fresh id into the lane or sub-process there.
     */
    @Test
    public void droppedItemsJoinTheDiagramWhereTheyAreDropped() throws Exception {
        List<String> names = new ArrayList<>();
        ComponentItem userTask = null;
        for (GroupItem group : Palette.getInstance(PluginHost.PROJECT).getToolWindowGroups()) {
            names.add(group.getName());
            for (ComponentItem item : group.getItems()) {
                // The item's name is the failure message; every item needs an icon other than
                // Icons.UNKNOWN.
                assertNotSame(item.getName(), Icons.UNKNOWN, item.getIcon());
                assertNotNull(item.getName(), item.getToolTipText());
                // userTask stays null when no item has this name.
                if (item.getName().equals("User Task")) userTask = item;
            }
        }
        assertEquals("[Events, Tasks, Gateways, Sub-Processes, Swimlanes, Data, Artifacts]", names.toString());

        File file = PluginHost.example("palette.bpmn");
        GUIEditor editor = PluginHost.open(file);
        GraphComponent component = editor.getGraphComponent();
        // what the palette's list exports when the item is dragged
        PaletteCell template = PaletteCellFactory.get(userTask);
        mxGraphTransferable drag = new mxGraphTransferable(template.getCells(), template.getBounds());

        // Point 800,330 lies in laneSales and 720,600 inside the sub-process o_pack; importing the
        // same drag twice yields two distinct cells, and the last one imported ends selected.
        mxICell inLane = component.importCells(drag.getCells(), drag.getBounds(), new Point(800, 330)).iterator().next();
        mxICell inSubProcess = component.importCells(drag.getCells(), drag.getBounds(), new Point(720, 600)).iterator().next();
        assertTrue(inLane.getValue() instanceof UserTask);
        assertEquals("User Task", editor.getGraph().convertValueToString(inLane));
        assertSame(editor.getGraph().getModel().getCell(new Id("laneSales")), inLane.getParent());
        assertSame(editor.getGraph().getModel().getCell(new Id("o_pack")), inSubProcess.getParent());
        assertSame(inSubProcess, editor.getGraph().getSelectionCell());
        // The new id is the style name userTask followed by digits.
        assertTrue(inLane.getId().getId().matches("userTask\\d+"));
        assertNotEquals(inLane.getId(), inSubProcess.getId());
        PluginHost.close(file);
    }
}
