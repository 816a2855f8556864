/*
 * Looks up the property inspector's localized texts by key and formats their parameters through
 * CommonBundle.message. The resource bundle is held only through a soft reference, so the garbage
 * collector may clear it under memory pressure.
 */
package com.veltenor.bpmn;

import com.intellij.CommonBundle;

import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.util.ResourceBundle;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.PropertyKey;

/**
 * Texts of the property inspector: row labels, titles and questions, by
 * UIDesignerBundle.message("message_key").
 */
public class UIDesignerBundle {
	private static Reference<ResourceBundle> bundle;
	@NonNls
	private static final String BUNDLE = "com.veltenor.bpmn.UIDesignerBundle";

	private UIDesignerBundle() {
	}

	public static String message(@PropertyKey(resourceBundle = BUNDLE) String key, Object... params) {
		return CommonBundle.message(getBundle(), key, params);
	}

	private static ResourceBundle getBundle() {
		ResourceBundle b = null;
		if (bundle != null)
			b = bundle.get();
		// The bundle is loaded again when it was never loaded or its soft reference has been
		// cleared.
		if (b == null) {
			b = ResourceBundle.getBundle(BUNDLE);
			bundle = new SoftReference<ResourceBundle>(b);
		}
		return b;
	}
}
