/*
 * Looks up localized strings by key and formats them with arguments, caching the loaded
 * ResourceBundle behind a soft reference.
 */
package com.veltenor.bpmn.messages;

import com.intellij.CommonBundle;

import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.util.ResourceBundle;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.PropertyKey;

/**
 * ResourceBundle для получения локализованных текстовых строк при помощи метода EditorBundle.message("message_key").
 */
public class EditorBundle {
	/**
	 * Soft, so the garbage collector may drop the bundle under memory pressure; getBundle then
	 * reloads it.
	 */
	private static Reference<ResourceBundle> bundle;
	@NonNls
	private static final String BUNDLE = "com.veltenor.bpmn.messages.EditorBundle";

	private EditorBundle() {
	}

	public static String message(@PropertyKey(resourceBundle = BUNDLE) String key, Object... params) {
		return CommonBundle.message(getBundle(), key, params);
	}

	private static ResourceBundle getBundle() {
		ResourceBundle b = null;
		if (bundle != null)
			b = bundle.get();
		// Reached on the first call or after the reference was cleared; the bundle is loaded again
		// and recached.
		if (b == null) {
			b = ResourceBundle.getBundle(BUNDLE);
			bundle = new SoftReference<ResourceBundle>(b);
		}
		return b;
	}

}
