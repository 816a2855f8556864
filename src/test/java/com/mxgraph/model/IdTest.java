package com.mxgraph.model;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class IdTest {

    @Test
    public void idsAreEqualByValueAlsoToAString() {
        Id id = new Id("task1");
        assertEquals(new Id("task1"), id);
        assertEquals(new Id("task1").hashCode(), id.hashCode());
        assertTrue(id.equals("task1"));
        assertFalse(id.equals("task2"));
        assertFalse(id.equals(new Id("task2")));
        assertFalse(id.equals(null));
    }
}
