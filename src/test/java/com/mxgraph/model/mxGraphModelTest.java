package com.mxgraph.model;

import com.veltenor.bpmn.model.elements.humaninteraction.UserTask;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class mxGraphModelTest {

    private static mxCell vertex(CellValue value, String id) {
        mxCell cell = new mxCell(value, new mxGeometry(), null);
        cell.setVertex(true);
        cell.setId(new Id(id));
        return cell;
    }

    @Test
    public void cellsEnteringTheModelGetFreshUniqueIds() {
        mxGraphModel model = new mxGraphModel();
        mxICell layer = model.getChildAt(model.getRoot(), 0);
        mxCell task = vertex(new UserTask("a"), null);
        model.add(layer, task, 0);
        assertTrue(task.getId().getId(), task.getId().getId().matches("userTask\\d+"));
        assertSame("the element has the cell's id", task.getId(), ((UserTask) task.getValue()).getId());

        mxCell copy = task.clone();
        mxCell child = vertex(null, "x");
        copy.insert(child);
        copy.insert(vertex(null, "x"));
        model.add(layer, copy, 1);
        assertNotEquals(task.getId(), copy.getId());
        assertNotEquals(child.getId(), copy.getChildAt(1).getId());

        child.getId().setId("renamed");
        assertSame(child, model.getCell(new Id("renamed")));
    }

    @Test
    public void listenersHearOneChangePerOutermostUpdate() {
        mxGraphModel model = new mxGraphModel();
        mxICell layer = model.getChildAt(model.getRoot(), 0);
        int[] changes = new int[1];
        model.addModelChangeListener(() -> changes[0]++);

        model.beginUpdate();
        model.beginUpdate();
        model.add(layer, vertex(null, "a"), 0);
        model.endUpdate();
        model.setStyle(layer.getChildAt(0), "task");
        assertEquals(0, changes[0]);
        model.endUpdate();
        assertEquals(1, changes[0]);

        model.beginUpdate();
        model.endUpdate();
        assertEquals("also without a change", 2, changes[0]);
        model.setValue(layer.getChildAt(0), new StringCellValue("b"));
        assertEquals(3, changes[0]);
    }
}
