package com.veltenor.bpmn.palette;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A named group of palette items, shown as one section of the palette tool window.
 */
public final class GroupItem {
	private final String myName;
	private final List<ComponentItem> myItems = new ArrayList<ComponentItem>();

	public GroupItem(String name) {
		myName = name;
	}

	public String getName() {
		return myName;
	}

	/**
	 * Nulls and duplicates are accepted; items are shown in the order of these calls.
	 */
	public void addItem(ComponentItem item) {
		myItems.add(item);
	}

	public boolean contains(ComponentItem item) {
		// ComponentItem does not override equals, so this tests for the very same instance.
		return myItems.contains(item);
	}

	/**
	 * The items in the order they were added; the list cannot be changed through this view.
	 */
	public List<ComponentItem> getItems() {
		return Collections.unmodifiableList(myItems);
	}
}
