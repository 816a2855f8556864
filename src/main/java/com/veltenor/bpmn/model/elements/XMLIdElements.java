package com.veltenor.bpmn.model.elements;

import com.mxgraph.model.Id;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Класс-обёртка для хранения в ElementCollection массивов элементов XMLIdElement. Служит для разных видов вложенных в
 * сложные сущности более простых. без необходимости дополнительного преобразования из массива в лист и наоборот.
 */
public class XMLIdElements extends XMLElement implements Iterable<XMLIdElement> {
	private static final long serialVersionUID = 1L;

	/** Хранилище всех элементов */
	private LinkedHashMap<Id, XMLIdElement> elements = new LinkedHashMap<Id, XMLIdElement>();
	/**
	 * Shadows the superclass name; it is used as the tag for generated child elements.
	 */
	private String name = "";

	/**
	 * 
	 * @param parent
	 *            родительский элемент
	 * @param name
	 *            тег коллекции
	 */
	public XMLIdElements(XMLComplexElement parent, String name) {
		super(parent, name);
		this.name = name;
	}

	/**
	 * Возвращает новый элемент с указанным id.
	 * 
	 * @return новый элемент
	 */
	public XMLIdElement generateNewElement(Id id) {
		return new XMLIdElement(this, name, id);
	}

	public void add(XMLIdElement el) {
		// Each call copies the map before the null check, so an add(null) still rebuilds it.
		elements = new LinkedHashMap<Id, XMLIdElement>(elements);
		if (el == null)
			return;
		addElement(el);
	}

	public void addAll(List<XMLIdElement> els) {
		if (els == null || els.size() <= 0)
			return;
		elements = new LinkedHashMap<Id, XMLIdElement>(elements);
		for (XMLIdElement el : els) {
			addElement(el);
		}
	}

	public void addAll(Iterable<XMLIdElement> els) {
		if (els == null)
			return;
		elements = new LinkedHashMap<Id, XMLIdElement>(elements);
		for (XMLIdElement el : els) {
			addElement(el);
		}
	}

	/**
	 * Возвращает дочерний первый объект
	 * 
	 * @return первый дочерний объект XMLIdElement
	 */
	public XMLIdElement getFirst() {
		// Read methods also replace the map with a copy, so iterators obtained earlier never see
		// later changes.
		elements = new LinkedHashMap<Id, XMLIdElement>(elements);
		return elements.isEmpty() ? null : elements.values().iterator().next();
	}

	@Override
	public Iterator<XMLIdElement> iterator() {
		elements = new LinkedHashMap<Id, XMLIdElement>(elements);
		return elements.values().iterator();
	}

	/**
	 * Возвращает название коллекции.
	 * 
	 * @return текущее название корневого тега коллекции
	 */
	public String getElementName() {
		return name;
	}

	/**
	 * Проверяет, содержится ли id в списке.
	 * 
	 * @param id
	 * @return true, если id содержится в списке
	 */
	public boolean contains(Id id) {
		elements = new LinkedHashMap<Id, XMLIdElement>(elements);
		return elements.containsKey(id);
	}

	/**
	 * Удаляет из списка элемент, имеющий указанный id. Если таковой вообще не существовал, ничего не произойдет.
	 * 
	 * @param id
	 *            id удаляемого элемента
	 */
	public XMLIdElement remove(Id id) {
		elements = new LinkedHashMap<Id, XMLIdElement>(elements);
		return elements.remove(id);
	}

	/**
	 * Возвращает текущее количество элементов коллекции.
	 * 
	 * @return количество элементов сейчас
	 */
	public int size() {
		return elements.size();
	}

	/** Полностью очищает коллекцию, удаляя все имеющиеся элементы. */
	public void clear() {
		elements.clear();
	}

	@Override
	public boolean isEmpty() {
		return elements.size() == 0;
	}

	/**
	 * Возвращает дочерний элемент по id.
	 * 
	 * @param id
	 * @return искомый элемент XMLIdElement
	 */
	public XMLIdElement get(Id id) {
		elements = new LinkedHashMap<Id, XMLIdElement>(elements);
		return elements.get(id);
	}

	@Override
	public XMLIdElements clone() {
		// Copies the map before the super clone, so the clone and the original start with separate
		// maps; children are re-keyed by their cloned Id.
		elements = new LinkedHashMap<Id, XMLIdElement>(elements);
		XMLIdElements d = (XMLIdElements) super.clone();
		d.elements = new LinkedHashMap<Id, XMLIdElement>();
		for (Map.Entry<Id, XMLIdElement> entry : elements.entrySet()) {
			XMLIdElement v = entry.getValue().clone();
			v.setParent(d);
			d.elements.put(v.getValue(), v);
		}
		return d;
	}

	public void addElement(XMLIdElement el) {
		// Unlike add, this neither reparents nor copies the map; an element with an equal Id
		// replaces the existing one.
		elements.put(el.getValue(), el);
	}
}
