package com.mxgraph.event;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An event of a GUIEventSource: a name plus properties given as key/value pairs, e.g.
 * new GuiEventObject("moveCells", "cells", cells, "dx", dx).
 */
public class GuiEventObject {

	private final String name;

	private final Map<String, Object> properties = new LinkedHashMap<>();

	public GuiEventObject(String name, Object... keyValuePairs) {
		this.name = name;

		// Even indexes are keys, each followed by its value. A trailing key without a value is
		// ignored, a null key becomes "null", and a repeated key keeps the last value.
		for (int i = 0; i + 1 < keyValuePairs.length; i += 2) {
			properties.put(String.valueOf(keyValuePairs[i]), keyValuePairs[i + 1]);
		}
	}

	public String getName() {
		return name;
	}

	public Object getProperty(String key) {
		return properties.get(key);
	}
}
