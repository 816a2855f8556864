package com.veltenor.bpmn.model.elements;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the model elements that hold several child elements of one kind which need no unique
 * id (documentation entries, lane sets, text values, ...).
 *
 * @param <T> type of the stored elements
 */
public abstract class XMLCollection<T extends XMLElement> extends XMLElement implements Iterable<T> {
	private static final long serialVersionUID = 1L;

	/**
	 * Stored elements in their order; add() keys them by a running number, subclasses may use
	 * another key.
	 */
	protected LinkedHashMap<String, T> elements = new LinkedHashMap<String, T>();

	public XMLCollection(XMLElement parent) {
		super(parent);
	}

	public XMLCollection(XMLElement parent, String name) {
		super(parent, name);
	}

	/**
	 * Returns a new element of the kind this collection holds (not yet added).
	 */
	public abstract T generateNewElement();

	/**
	 * Returns the tag name of the stored elements.
	 */
	public abstract String getElementName();

	/**
	 * Null is ignored. The key starts at the current size and counts up past taken keys. Example:
	 * with keys "0", "1", "2" and "1" removed, the size is 2 and "2" is taken, so the new element
	 * gets "3". Keys never collide, and the order is the order of adding.
	 */
	public void add(T el) {
		if (el == null)
			return;
		int key = elements.size();
		while (elements.containsKey(String.valueOf(key))) {
			key++;
		}
		elements.put(String.valueOf(key), el);
		// The added element is reparented to this collection.
		el.setParent(this);
	}

	/** Removes the element stored under the given key. */
	public T remove(String key) {
		// Returns null if no element has that key.
		return elements.remove(key);
	}

	public int size() {
		return elements.size();
	}

	public void clear() {
		elements.clear();
	}

	@Override
	public boolean isEmpty() {
		return elements.isEmpty();
	}

	public T getFirst() {
		// Null when empty, otherwise the earliest stored element.
		return elements.isEmpty() ? null : elements.values().iterator().next();
	}

	/**
	 * Returns the stored elements in their order.
	 */
	public List<T> getXMLElements() {
		// A copy: changing the list does not change the collection.
		return new ArrayList<T>(elements.values());
	}

	@Override
	public Iterator<T> iterator() {
		// A live view: its remove() removes from the collection, and adding while iterating fails
		// with ConcurrentModificationException.
		return elements.values().iterator();
	}

	@SuppressWarnings("unchecked")
	@Override
	public XMLCollection<T> clone() {
		XMLCollection<T> d = (XMLCollection<T>) super.clone();
		// super.clone() would share the map with the original, so the copy gets its own map. Each
		// element is cloned, reparented to the copy and kept under the same key in the same order.
		d.elements = new LinkedHashMap<String, T>();
		for (Map.Entry<String, T> entry : elements.entrySet()) {
			T value = (T) entry.getValue().clone();
			value.setParent(d);
			d.elements.put(entry.getKey(), value);
		}
		return d;
	}
}
