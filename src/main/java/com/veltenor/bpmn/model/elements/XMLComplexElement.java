package com.veltenor.bpmn.model.elements;

import com.mxgraph.model.Id;
import com.mxgraph.model.IdContainer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Данный класс представляет составной элемент модели BPMN2. Например BPMNModel, BPMNDefinitions, BPMNProcess,
 * BPMNTask.
 */
public abstract class XMLComplexElement extends XMLElement implements IdContainer {
	private static final long serialVersionUID = 1186875544836671116L;
	/** Хранилище содержимого */
	private LinkedHashMap<String, XMLElement> elements = new LinkedHashMap<>();

	/**
	 * Every complex element owns an "id" attribute, added before fillStructure so that subclasses
	 * can rely on it being present.
	 */
	private XMLIdAttribute attrId = new XMLIdAttribute(this, "id");

	public XMLComplexElement(XMLElement parent) {
		super(parent);
		add(attrId);
		// Called from the constructor, so subclass field initialisers have not run yet when
		// fillStructure executes.
		fillStructure();
	}

	public XMLComplexElement(XMLElement parent, String name) {
		super(parent, name);
		add(attrId);
		fillStructure();
	}

	public final Id getId() {
		return attrId.getId();
	}

	public final XMLIdAttribute getIdAttribute() {
		return attrId;
	}

	public final void setId(Id id) {
		attrId.setId(id);
	}

	public final boolean isId(Id id) {
		// Throws NullPointerException if the id was set to null.
		return attrId.getId().equals(id);
	}

	/**
	 * Создает и заполняет требуемыми полями значения отдельных сущностей модели BPMN2. Каждый яаляется экземпляром класса
	 * BPMNElement (String или коллекция ElementCollection). Существует возможность создавать подструктуру, делая ту же
	 * процедуру в потомках ElementCollection.fillStructure().
	 */
	protected abstract void fillStructure();

	/** Задаёт значение для указанного атрибута или тега */
	public void set(String name, String value) {
		// Only names registered via add or fillStructure are accepted; an unknown name throws.
		XMLElement el = get(name);
		if (el != null) {
			el.setValue(value);
		} else {
			throw new RuntimeException("No such element!");
		}
	}

	public void setIdAttribute(String name, Id value) {
		XMLIdAttribute el = getIdAttribute(name);
		if (el != null) {
			el.setId(value);
		} else {
			throw new RuntimeException("No such element!");
		}

	}
	public void setIdElement(String name, Id value) {
		XMLIdElement el = getIdElement(name);
		if (el != null) {
			el.setValue(value);
		} else {
			throw new RuntimeException("No such element!");
		}

	}

	/** Добавляет указанный элемент в хранилище, доступ по его названию */
	public void add(XMLElement el) {
		// Keyed by element name, so adding a second element with the same name replaces the first
		// while keeping its original position.
		elements.put(el.toName(), el);
	}

	/** Удаляет элемент из хранилища по указанному названию */
	public XMLElement remove(String name) {
		return elements.remove(name);
	}

	@Override
	public boolean isEmpty() {
		boolean isEmpty = true;
		for (XMLElement el : elements.values()) {
			isEmpty = isEmpty && el.isEmpty();
		}
		// Empty only when every child is empty and the element's own text is blank.
		isEmpty = isEmpty && super.toValue().trim().length() == 0;
		return isEmpty;
	}

	/**
	 * Возвращает список всех входящих в этот элемент.
	 * 
	 * @return список дочерних (в т.ч. и атрибутов) для данного
	 */
	public List<XMLElement> toElements() {
		return new ArrayList<>(elements.values());
	}

	/**
	 * Возвращает список только дочерних элементов (не атрибутов) для данного.
	 * 
	 * @return список только дочерних элементов, не атрибутов
	 */
	public List<XMLElement> getXMLElements() {
		List<XMLElement> els = new ArrayList<>();
		for (XMLElement el : elements.values()) {
			if (!(el instanceof XMLAttribute)) {
				els.add(el);
			}
		}
		return els;
	}

	/**
	 * Возвращает дочерний из коллекции по указанному имени.
	 * 
	 * @param name
	 *            имя искомого элемена
	 */
	public XMLElement get(String name) {
		return elements.get(name);
	}

	/**
	 * Возвращает дочерний XMLIdAttribute из коллекции по указанному имени.
	 * 
	 * @param name
	 *            имя искомого элемена
	 */
	public XMLIdAttribute getIdAttribute(String name) {
		// A missing name returns null, and so does an element of another type, because the failed
		// cast is caught.
		XMLElement el = elements.get(name);
		try {
			return (XMLIdAttribute) el;
		} catch (ClassCastException e) {
			return null;
		}
	}
	
	public XMLIdElement getIdElement(String name) {
		XMLElement el = elements.get(name);
		try {
			return (XMLIdElement) el;
		} catch (ClassCastException e) {
			return null;
		}
	}

	/**
	 * Проверяет, имеется ли в хранилище дочерних элемент с указанным именем
	 * 
	 * @param name
	 *            имя проверяемого элемена
	 * @return true, если элемент присутствует в хранилище
	 */
	public boolean containsName(String name) {
		return elements.containsKey(name);
	}

	public XMLComplexElement clone() {
		XMLComplexElement d = (XMLComplexElement) super.clone();
		// Children are deep-copied in the same order and reparented to the copy; the id entry
		// reuses the copy's own attrId so that getId and the map stay in sync.
		d.elements = new LinkedHashMap<String, XMLElement>();
		XMLElement value;
		for (Map.Entry<String, XMLElement> entry : elements.entrySet()) {
			String key = entry.getKey();
			if ("id".equals(key)) {
				d.attrId = attrId.clone();
				value = d.attrId;
			} else {
				value = (XMLElement) entry.getValue().clone();
			}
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

}
