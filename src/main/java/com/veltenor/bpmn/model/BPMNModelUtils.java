package com.veltenor.bpmn.model;

/**
 * Helper methods shared by the classes of the BPMN model.
 */
public final class BPMNModelUtils {

	private BPMNModelUtils() {
	}

	/**
	 * Returns the class name without its package, e.g. "UserTask" for
	 * "com.veltenor.bpmn.model.elements.humaninteraction.UserTask".
	 */
	public static String getShortClassName(String className) {
		// Without a dot, lastIndexOf returns -1 and the whole name is returned.
		return className.substring(className.lastIndexOf('.') + 1);
	}
}
