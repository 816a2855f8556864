package com.veltenor.bpmn.model.elements;

import com.mxgraph.model.Id;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Класс является основой для елементов модели OpenBPMN,
 * которые хранят множество свих элементов.
 *
 * @param <T> Тип хранимых элементов
 */
public abstract class XMLIdCollection<T extends XMLComplexElement> extends XMLElement implements Iterable<T> {
	/**
	 * Elements are keyed by the Id each one has when added; changing an element's Id later leaves
	 * it under its old key.
	 */
	private static final long serialVersionUID = 1L;

	/** Хранилище всех елементов */
	private LinkedHashMap<Id, T> elements = new LinkedHashMap<Id, T>();

	public XMLIdCollection(XMLElement parent) {
		super(parent);
	}

	public XMLIdCollection(XMLElement parent, String name) {
		super(parent, name);
	}

	/**
	 * Subclasses supply new element instances and the collection's element name.
	 */
	public abstract T generateNewElement();

	public abstract String getElementName();

	public void add(T el) {
		if (el == null)
			return;
		addElement(el);
	}

	public void addAll(List<T> els) {
		// Null entries inside the list will throw a NullPointerException in addElement.
		if (els == null || els.size() <= 0)
			return;
		for (T el : els) {
			addElement(el);
		}
	}

	public void addAll(Iterable<T> els) {
		if (els == null)
			return;
		for (T el : els) {
			addElement(el);
		}
	}

	public T remove(Id id) {
		return elements.remove(id);
	}

	public T getCollectionElement(Id id) {
		return elements.get(id);
	}

	public int size() {
		return elements.size();
	}

	public void clear() {
		elements.clear();
	}

	@Override
	public boolean isEmpty() {
		return elements.size() == 0;
	}
	/**
	 * Возвращает список всех входящих в этот элемент.
	 * 
	 * @return список дочерних элементов для данного
	 */
	public List<XMLComplexElement> toElements() {
		return new ArrayList<XMLComplexElement>(elements.values());
	}

	@Override
	public Iterator<T> iterator() {
		return elements.values().iterator();
	}

	/**
	 * Создает новый Id, беспрапасный во всём списке. Например список содержит Id1 и Id2, запрос baseId = Id1, метод
	 * вернёт Id Id1_1 (будет генерироваться до тех пор, пока не встретит не находящийся в списке Id). Удобно при
	 * присвоении новых идентификаторов.
	 * 
	 * @param baseId
	 *            базовый идентификатор
	 * @return уникальный идентификатор на базе baseId.
	 */
	public Id createId(String baseId) {
		int num = 1;
		Id i = new Id(baseId + "_" + num);
		// Reuses one Id object and probes suffixes _1, _2, and so on; for example with Id1_1
		// already taken, baseId Id1 yields Id1_2. The unsuffixed baseId itself is never returned.
		while (getCollectionElement(i) != null) {
			num++;
			i.setId(baseId + "_" + num);
		}
		return i;
	}

	/**
	 * Возвращает дочерний из коллекции по указанному сквозному идентификатору.
	 * 
	 * @param i
	 *            сквозной идентификатор
	 */
	public T get(Id i) {
		return elements.get(i);
	}

	/**
	 * Возвращает простым итератором первый дочерний объект, присутствующий в листе.
	 * 
	 * @return первый дочерний объект XMLElement
	 */
	public T getFirst() {
		return elements.isEmpty() ? null : elements.values().iterator().next();
	}

	public boolean contains(Id id) {
		return elements.containsKey(id);
	}

	public XMLIdCollection<T> clone() {
		// Keys are shared with the original, and the cloned values are reparented to the copy.
		XMLIdCollection<T> d = (XMLIdCollection<T>) super.clone();
		d.elements = new LinkedHashMap<Id, T>();
		for (Map.Entry<Id, T> entry : elements.entrySet()) {
			Id key = entry.getKey();
			T value = (T) entry.getValue().clone();
			value.setParent(d);
			d.elements.put(key, value);
		}
		return d;
	}

	@Override
	public void setLabel(String value) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getLabel() {
		throw new UnsupportedOperationException();
	}

	private void addElement(T el) {
		// An element with the same Id replaces the existing one, which keeps its original
		// position.
		elements.put(el.getId(), el);
		el.setParent(this);
	}
}
