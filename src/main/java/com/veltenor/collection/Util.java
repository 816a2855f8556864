package com.veltenor.collection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

/**
 * Small helpers for collections and strings.
 */
public class Util {

	private Util() {
	}

	/**
	 * Returns the first element, or null for a null or empty collection.
	 */
	public static <T> T first(Collection<T> collection) {
		// The element comes from the collection's iterator order; for an unordered set, which
		// element that is has no rule.
		return isEmpty(collection) ? null : collection.iterator().next();
	}

	/**
	 * Returns a new modifiable list holding the element.
	 */
	public static <T> List<T> oneElementList(T element) {
		// Unlike a singleton list, this list can be added to and removed from.
		List<T> list = new ArrayList<>(1);
		list.add(element);
		return list;
	}

	public static boolean isEmpty(Collection<?> collection) {
		return collection == null || collection.isEmpty();
	}

	public static boolean isEmpty(String text) {
		// Null and "" count as empty; a text of only spaces does not.
		return text == null || text.isEmpty();
	}

	public static boolean equals(Object a, Object b) {
		// Two nulls are equal; a null and a non-null are not.
		return Objects.equals(a, b);
	}
}
