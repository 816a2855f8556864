package com.veltenor.bpmn.utils;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * The messages of the diagram rules, from the bundle com.veltenor.bpmn.utils.ResourcesBundle.
 */
public class Resources {

	/**
	 * The bundle is loaded once, when the class is first used; a missing bundle makes that first
	 * use fail.
	 */
	private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("com.veltenor.bpmn.utils.ResourcesBundle");

	private Resources() {
	}

	/**
	 * Returns the message of the key with the arguments put into its {0}, {1}, ... places.
	 */
	public static String message(String key, Object... args) {
		// An unknown key throws MissingResourceException.
		String text = BUNDLE.getString(key);
		// Without arguments the text is returned unchanged, so its quotes and braces are not
		// parsed by MessageFormat.
		return args.length > 0 ? MessageFormat.format(text, args) : text;
	}
}
